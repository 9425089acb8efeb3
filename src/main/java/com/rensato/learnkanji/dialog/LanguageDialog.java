/*
 * Lets the user choose Vietnamese or English and marks the current choice with a flag. The choice
 * is stored as the "country" string in the "language" preferences; when nothing is stored, the
 * system locale's country decides which flag shows. Choosing a different language saves it and
 * notifies the OnLanguageChangedListener, and a third area hands off to LocaleHelper.openApp.
 */
package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.util.LocaleHelper;

import java.util.Locale;

public class LanguageDialog extends Dialog {
  LinearLayout openAppLayout;
  Button vnButton;
  Button enButton;
  ImageView vnFlag;
  ImageView enFlag;
  SharedPreferences prefs;
  Activity activity;
  OnLanguageChangedListener listener;
  Locale locale;

  public LanguageDialog(Activity activity) {
    super(activity);
    this.activity = activity;


  }

  public void setListener(OnLanguageChangedListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
//    to set dialog without title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_language);

    prefs = activity.getSharedPreferences("language", Context.MODE_PRIVATE);
    enFlag = findViewById(R.id.imgEn);
    vnFlag = findViewById(R.id.imgVn);
    enButton = findViewById(R.id.btnEn);
    vnButton = findViewById(R.id.btnVn);
    openAppLayout = findViewById(R.id.openapp);
    locale = activity.getResources().getConfiguration().locale;


    // An empty stored value means the user never chose, so the system country picks the flag, with
    // English for any country other than "vn" or "vi".
    if (prefs.getString("country", "").equals("")) {

      // none language was changed
      if (locale.getCountry().toLowerCase().equals("vn") || locale.getCountry().toLowerCase().equals("vi")) {
        enFlag.setVisibility(View.INVISIBLE);
        vnFlag.setVisibility(View.VISIBLE);
      }else {
        vnFlag.setVisibility(View.INVISIBLE); // view flag by system language
        enFlag.setVisibility(View.VISIBLE); // Eng is default language;
      }
    }else {
      // The stored values "en" and "us" show the English flag, and "vi" and "vn" show the
      // Vietnamese one.
      if (prefs.getString("country", "").toLowerCase().equals("en") || prefs.getString("country", "").toLowerCase().equals("us")) {
        vnFlag.setVisibility(View.INVISIBLE);
        enFlag.setVisibility(View.VISIBLE);//view flag by selection
      }

      if (prefs.getString("country", "").toLowerCase().equals("vi") || prefs.getString("country", "").toLowerCase().equals("vn")) {
        enFlag.setVisibility(View.INVISIBLE);
        vnFlag.setVisibility(View.VISIBLE);//view flag by selection
      }
    }
    vnButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An invisible Vietnamese flag means Vietnamese is not the current choice, so only a real
        // change is saved and reported; tapping the current language just closes the dialog.
        if (vnFlag.getVisibility() == View.INVISIBLE) {
          SharedPreferences.Editor edit = prefs.edit();
          edit.putString("country", "vi"); // save the selected language
          // commit writes synchronously, so the new value is stored before the listener reacts.
          edit.commit();
          listener.onLanguageChanged(); // notify for focused activity
        }
        LanguageDialog.this.dismiss();
      }
    });
    enButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (enFlag.getVisibility() == View.INVISIBLE) {
          SharedPreferences.Editor edit = prefs.edit();
          edit.putString("country", "en");
          edit.commit();
          listener.onLanguageChanged();
        }
        LanguageDialog.this.dismiss();
      }
    });
    openAppLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LocaleHelper.openApp(getContext());
      }
    });
  }


  public interface OnLanguageChangedListener {
    void onLanguageChanged();
  }
}
