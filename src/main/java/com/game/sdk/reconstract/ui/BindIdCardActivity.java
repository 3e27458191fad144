/*
 * onCreate wires the submit button by resource name. onClick checks both fields and posts them
 * with BaseResult as the answer type. The callback then either closes the screen or shows a toast.
 */
package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name binding: sends the name and ID number to the API host and closes once it accepts
 * them.
 */
public class BindIdCardActivity extends Activity implements View.OnClickListener {
    private EditText mEtName, mEtIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name in the app's package, so a renamed
        // resource gives 0.
        setContentView(Config.getLayoutByName("activity_bind_id_card"));
        mEtName = findViewById(Config.getIdByName("gm_bind_id_card_name"));
        mEtIdCard = findViewById(Config.getIdByName("gm_bind_id_card_number"));
        findViewById(Config.getIdByName("gm_bind_id_card_submit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so a field of spaces only counts as empty.
        String name = mEtName.getText().toString().trim();
        String idCard = mEtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            // Shows a toast asking for the real name and ID number, and nothing is sent.
            showMessage("请输入真实姓名和身份证号");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("id_card", idCard);
        HttpProxy.post(params, BaseResult.class, new HttpRequestCallback() {
            @Override
            public void onResponse(Object data) {
                // The cast assumes the answer was parsed into the BaseResult class passed above.
                BaseResult result = (BaseResult) data;
                if (result.status) {
                    finish();
                } else {
                    // A refusal keeps the screen open and shows the server's errortext.
                    showMessage(result.errortext);
                }
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(String errorText) {
                // Both failure paths only show the text, so the entered values stay for another
                // try.
                showMessage(errorText);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
