/*
 * Handles the confirm click of a text-input dialog. It saves the entered text as the user agent
 * through the activity's settings, then passes a decoded string to b.b.k.k.i.b.
 */
package app.player.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.player.activity.PlayerActivity;

public class UserAgentDialogListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public UserAgentDialogListener(PlayerActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    /**
     * Same per-position XOR rule as the other decoders, with this class's own keys.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 225398);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1479263357);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1358709195);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is saved as typed, with no trimming, and an empty field is saved as well.
        this.activity.settings.saveUserAgent(this.input.getText().toString());
        b.b.k.k.i.b(decodeString("").intern());
    }
}
