/*
 * Hands the signed-in user's id and access token back to the calling activity. When a current user
 * exists it packs both into an Intent, waits one second on a worker thread, then sets RESULT_OK
 * with that Intent and finishes. With no user it finishes at once without setting a result.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;

public class AuthoriseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorise);

        final USER user = UserHelper.getCurrentUser();
        if (user != null) {
            final Intent intent = new Intent();    //意图
            intent.putExtra("U_ID", user.getU_ID());    //塞入用户id
            intent.putExtra("U_ACCESS_TOKEN", user.getU_ACCESS_TOKEN());    //塞入访问令牌
            //运行线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted, the catch only prints the trace, so no
                        // result is set and the activity is not finished.
                        Thread.sleep(1000);
                        setResult(RESULT_OK, intent);    //返回数据
                        finish();    //结束后才跳转到调用的activity
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
            finish();
    }
}
