/*
 * Shows the web page named by the intent's "url" extra inside this screen, with AgentWeb filling
 * the layout's linear container and drawing its loading indicator in the zts color.
 */
package com.priveza;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

/** Opens the extra url in the browser. */
public class BrowerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brower);
        // Links that would hand off to another app are disallowed, so each page followed stays in
        // this embedded view.
        AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.linear), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.zts))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }
}
