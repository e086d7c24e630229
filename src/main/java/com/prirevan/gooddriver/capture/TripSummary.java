/*
 * Holds a trip's id, score and list of OilCostRecord. Both sums add only items whose record id is
 * nonzero, and a null or empty list gives 0, while getItemCount counts every item. For example,
 * items with ids 5 (cost 100) and 0 (cost 30) give a cost sum of 100 but a count of 2.
 */
package com.prirevan.gooddriver.capture;

import java.util.List;

public class TripSummary
{
    private int id, score;
    private List<OilCostRecord> items;

    public int getScore()
    {
        return score;
    }

    public void setItems(List<OilCostRecord> items)
    {
        this.items = items;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public float getActiveFirstSum()
    {
        float tCost = 0;
        if(this.items != null && !this.items.isEmpty())
        {
            for(OilCostRecord item : this.items)
            {
                if(item.getRecordId() != 0L)
                {
                    tCost += item.getCost();
                }
            }
        }
        return tCost;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getItemCount()
    {
        return this.items == null ? 0 : this.items.size();
    }

    public float getActiveSecondSum()
    {
        float tVolume = 0.0F;
        if(this.items != null && !this.items.isEmpty())
        {
            for(OilCostRecord item : this.items)
            {
                if(item.getRecordId() != 0L)
                {
                    tVolume += item.getVolume();
                }
            }
        }
        return tVolume;
    }

    public List<OilCostRecord> getItems()
    {
        return this.items;
    }
}
