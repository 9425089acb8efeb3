package com.rensato.learnkanji.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rensato.learnkanji.R;

/**
 * Cannot be cancelled by touching outside. Back and OK both dismiss and also finish the host
 * activity.
 */
public class CompleteDialog extends Dialog {
    Button okButton;
    Activity activity;
    public CompleteDialog(Activity activity) {
        super(activity);
       this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        dismiss();
        activity.finish(); // dismiss dialog after back button pressed
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //to set dialog with out title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_complete);
        //above two lines are to set layout for custom dialog
        setCancelable(false);
        okButton = findViewById(R.id.btnOk);

        // set the function for dialog layout
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
    }
}
