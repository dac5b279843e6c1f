// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: the called
// members only. Each call returns a real android.widget.Toast that shows the text; the styling
// that Config keeps is applied to that toast's text view.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Each call builds a platform Toast tinted with the static error or success colour that
 * Config.apply sets. The withIcon argument is ignored and no icon is shown, unlike Toasty, which
 * adds an error icon when withIcon is true.
 */
public class Toasty {
    private static int errorColor = 0xFFD50000;
    private static int successColor = 0xFF388E3C;
    private static Typeface typeface;

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, errorColor);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, successColor);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (view != null) {
            view.setBackground(new ColorDrawable(color));
            TextView text = view.findViewById(android.R.id.message);
            if (text != null && typeface != null)
                text.setTypeface(typeface);
        }
        return toast;
    }

    public static class Config {
        private int errorColor = Toasty.errorColor;
        private Typeface typeface = Toasty.typeface;

        public static Config getInstance() {
            return new Config();
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public void apply() {
            Toasty.errorColor = errorColor;
            Toasty.typeface = typeface;
        }
    }
}
