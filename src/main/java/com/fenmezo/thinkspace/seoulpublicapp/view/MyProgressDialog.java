package com.fenmezo.thinkspace.seoulpublicapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenmezo.thinkspace.seoulpublicapp.R;

/**
 * A Dialog whose only content is a ProgressBar, styled by R.style.NewDialog. Every show overload
 * displays it immediately.
 */
class MyProgressDialog extends Dialog
{
    /**
     * Display a simple progress dialog on the calling Activity.
     * @param context
     * @return
     */
    public static MyProgressDialog show(Context context)
    {
        // Empty title and not cancelable: back and outside touches do not close it, only dismiss()
        // does.
        return show (context, "", "");
    }
    /**
     * Display a simple progress dialog on the calling Activity, with a given Message
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static MyProgressDialog show (Context context, CharSequence title, CharSequence message)
    {
        return show (context, title, message, false);
    }

    /**
     * Display a simple progress dialog on the calling Activity, with a given Message.
     * @param context
     * @param title
     * @param message
     * @param cancelable
     * @return
     */
    public static MyProgressDialog show (Context context, CharSequence title, CharSequence message, boolean cancelable)
    {
        return show (context, title, message, false, cancelable, null);
    }

    /**
     * Display a simple progress dialog on the calling Activity, with a given Message.  There is an
     * option to make the ProgressDialog cancelable.
     * @param context
     * @param title
     * @param message
     * @param indeterminate
     * @param cancelable
     * @return
     */
    public static MyProgressDialog show (Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
    {
        return show(context,title,message,indeterminate,cancelable,null);
    }

    /**
     * Display a simple progress dialog on the calling Activity, with a given Message.  There is an
     * option to make the ProgressDialog cancelable.  You can also set a DialogInterface.OnCancelListener
     * which will be triggered if the user cancels the dialog.
     * @param context
     * @param title
     * @param message
     * @param indeterminate
     * @param cancelable
     * @param cancelListener
     * @return
     */
    public static MyProgressDialog show (Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        // The message and indeterminate arguments do not reach the dialog; only the title,
        // cancelable flag and cancel listener are applied.
        MyProgressDialog dialog = new MyProgressDialog(context);

        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // A default ProgressBar is an indeterminate spinner, so no progress value needs updating.
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shown inside the factory, so the context must be an Activity for the dialog window to
        // attach.
        dialog.show();
        return dialog;
    }

    public MyProgressDialog(Context context)
    {
        super(context, R.style.NewDialog);
    }

}
