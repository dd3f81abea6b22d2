/*
 * Asks a yes or no question under a caller-supplied title, with cancel and OK buttons tied to a
 * Listener passed to the constructor. The title and listener are stored at construction, and the
 * title is copied into its view in onCreate. Each click dismisses the dialog first and then calls
 * the listener method for that button, if a listener was given.
 */
package com.evdazo.flight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdazo.flight.R;

public class PromptSelectDialog extends Dialog implements View.OnClickListener{
    private String mTitle;
    private Listener mListener;
    private TextView title;
    private Button cancelBtn;
    private Button okBtn;

    public PromptSelectDialog(Context context, String title, Listener listener)
    {
        super(context);
        init(context, title, listener);
    }

    /**
     * The no-title feature is requested here, before onCreate sets the content view.
     */
    private void init(Context context, String title, Listener listener)
    {
        Window win = getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown by onCreate in the title view.
        mTitle = title;
        mListener = listener;
         setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        title = (TextView) findViewById(R.id.title_text);
        title.setText(mTitle);
        
        findViewById(R.id.prompt_cancel_button).setOnClickListener(this);
        findViewById(R.id.prompt_ok_button).setOnClickListener(this);
    }

    /**
     * Here dismiss comes before the callback, so the dialog is already closing when the listener
     * runs.
     */
    @Override
    public void onClick(View view) {
    	int id=view.getId();
    	switch (id) {
			case R.id.prompt_cancel_button:
				dismiss();
				if (mListener != null) {
					mListener.setNegativeButton();
				}
				break;
				
			case R.id.prompt_ok_button:
				dismiss();
				if (mListener != null) {
					mListener.setPositiveButton();
				}
				break;
		}
    }
    /**
     * Despite their names, both methods are click callbacks: setPositiveButton is called for OK
     * and setNegativeButton for cancel.
     */
    public interface Listener
    {
    	void setPositiveButton();
        void setNegativeButton();
    }

}
