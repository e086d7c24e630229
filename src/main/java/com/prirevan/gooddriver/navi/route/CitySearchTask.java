package com.prirevan.gooddriver.navi.route;

import android.os.SystemClock;

import com.prirevan.gooddriver.task.IntTask;

class CitySearchTask extends IntTask
{
    final LocationSearch searcher;

    CitySearchTask(LocationSearch updater)
    {
        searcher = updater;
    }
    
    /**
     * Blocks until 500 ms after the search time, checking every 100 ms. Started at 1000
     * elapsed, it returns once the clock reaches 1500. An interrupt is printed and the wait
     * continues.
     */
    @Override
    protected int doInBackground()
    {
        // Wait until at least 500 ms have passed since the search was started
        while ( SystemClock.elapsedRealtime() - searcher.time < 500 )
        {
            synchronized ( this )
            {
                try
                {
                    wait( 100 );
                }
                catch ( InterruptedException e )
                {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
    
    @Override
    protected void onPostExecute( int integer )
    {
        // The start time is reset before the web search runs.
        searcher.time = 0;
        searcher.doWebSearch(searcher.search);
    }
}
