package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog (obfuscated f); its builder a_2 hands on to
 * the framework AlertDialog.Builder.
 */
public class f {

    public static class a_2 {

        private final AlertDialog.Builder mBuilder;

        public a_2(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        /** setTitle */
        public a_2 a(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        /** setMessage */
        public a_2 b(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /** show */
        public AlertDialog c() {
            return mBuilder.show();
        }
    }
}
