/*
 * Consultation account screen with its own layout: it reads the account id from the intent and
 * places the account flow and order list fragments for that id into their two containers.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 会诊账户。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, and hands nothing back. It holds, in their plainest form, the two pages of
 * this source that it hosts: the account's flow (AccountFlowFragment) and its orders
 * (AccountListFragment), both for the account it is opened with (extra_data_key_account_id).
 * 由 AppDisplay#startConsultationAccountActivity 打开。
 */
public class ConsultationAccountActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_consultation_account;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_consultation_account;
    }

    @Override
    protected void initViews() {
        // The base setup runs first; the fragments are added only after it.
        super.initViews();
        // A missing extra gives account id 0, which both fragments receive as is.
        int accountId = getIntent().getIntExtra("extra_data_key_account_id", 0);
        // commitNow adds both fragments right away rather than on a later pass, so they exist by
        // the time initViews returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.act_consultation_account_flow_fl, AccountFlowFragment.getInstance(accountId))
                .add(R.id.act_consultation_account_list_fl, AccountListFragment.getInstance(accountId))
                .commitNow();
    }
}
