/*
 * Shows a vertical list that pairs the test items and answer strings passed in the launching
 * intent, built through AnswerAdapter. It also requests a full-screen interstitial ad, which is
 * shown once it finishes loading.
 */
package com.rensato.learnkanji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rensato.learnkanji.R;
import com.rensato.learnkanji.adapter.AnswerAdapter;
import com.rensato.learnkanji.model.RensaTo;

import java.util.ArrayList;

public class AnswerActivity extends AppCompatActivity {
    RecyclerView reAnswerList;
    AnswerAdapter answerAdapter;
    ArrayList<RensaTo> jlptTests;
    ArrayList<String> answers;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // This check runs right after the request is made. The listener below covers the usual
        // case by showing the ad from onAdLoaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        reAnswerList = findViewById(R.id.reanswer);
        // Both extras must be present, because jlptTests.size() is read below and the adapter
        // receives these same two lists.
        jlptTests=getIntent().getParcelableArrayListExtra("listjlpt");
        answers=getIntent().getStringArrayListExtra("listanswer");
        answerAdapter=new AnswerAdapter(this,jlptTests,answers);
        reAnswerList.setLayoutManager(new LinearLayoutManager(this));
        reAnswerList.setHasFixedSize(true);
        // Sizing the cache to the list lets every row's view be kept once it is created, instead
        // of being rebound on scroll.
        reAnswerList.setItemViewCacheSize(jlptTests.size());
        reAnswerList.setAdapter(answerAdapter);
    }
}
