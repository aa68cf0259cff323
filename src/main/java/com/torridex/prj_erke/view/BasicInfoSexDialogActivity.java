/*
 * Lets the user pick a sex from three radio buttons and broadcasts the choice as text. The current
 * choice lives in the select field. onCreate seeds it with the boy button's label, the group's
 * change listener overwrites it with the label of whichever button becomes checked, and the
 * confirm button reads it when building the broadcast.
 */
package com.torridex.prj_erke.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torridex.prj_erke.R;
import com.torridex.prj_erke.activity.BaseActivity;

/**
 * 修改基本信息-性别选择 选择框
 * 
 */

public class BasicInfoSexDialogActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup sexSelect;
    private RadioButton mRadioBoy, mRadioGril, mRadioPrivary;
    private Button sure, cancel;
    private String select = null;

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicinfo_sex_dialog_activity);
        sexSelect = (RadioGroup) findViewById(R.id.sex_select);
        mRadioBoy = (RadioButton) findViewById(R.id.boy_select);
        mRadioGril = (RadioButton) findViewById(R.id.girl_select);
        mRadioPrivary = (RadioButton) findViewById(R.id.priary_select);
        sure = (Button) findViewById(R.id.selectsex_sure);
        cancel = (Button) findViewById(R.id.selectsex_cancle);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Seeded before any check change, so confirming without touching the group still sends the
        // boy button's label rather than null.
        setSelect(mRadioBoy.getText().toString());
        sexSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Each branch stores the visible button label, not the view id, so the receiver
                // gets the same text the user saw.
                if (checkId == mRadioBoy.getId()) {
                    setSelect(mRadioBoy.getText().toString());
                }
                if (checkId == mRadioGril.getId()) {
                    setSelect(mRadioGril.getText().toString());
                }
                if (checkId == mRadioPrivary.getId()) {
                    setSelect(mRadioPrivary.getText().toString());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.selectsex_sure:
            // Sends "who" = "1" and the stored label on the basic-info action, then closes; cancel
            // closes without sending anything.
            Intent intent = new Intent("com.torridex.broadcast.basicinfo");
            Bundle bundle = new Bundle();
            bundle.putString("who", "1");
            bundle.putString("sex", getSelect());
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
            break;
        case R.id.selectsex_cancle:
            finish();
            break;
        }
    }

}
