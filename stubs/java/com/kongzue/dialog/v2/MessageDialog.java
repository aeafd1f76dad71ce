// Stand-in for Kongzue Dialog v2 MessageDialog: an alert with a title, a message and one button.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {

    public static MessageDialog show(Context context, String title, String content,
                                     String buttonCaption, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(buttonCaption, listener)
                .show();
        return new MessageDialog();
    }
}
