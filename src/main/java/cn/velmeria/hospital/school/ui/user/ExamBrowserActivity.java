/*
 * BrowserActivity with the top bar always on; the URL and title still come from the caller.
 */
package cn.velmeria.hospital.school.ui.user;

import android.os.Bundle;

/**
 * 网课考试页面：以课时名称为标题、始终带顶部栏的网页浏览页面。
 * intent 参数：extra_data_key_loading_url 考试页地址；extra_data_key_title 标题。
 */
public class ExamBrowserActivity extends BrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, replacing whatever value the caller passed.
        getIntent().putExtra("extra_data_key_title_name", true);
        super.onCreate(savedInstanceState);
    }
}
