/*
 * Tutorial page that inflates fragment_tutorial_a and makes links in its privacy text respond to
 * taps.
 */
package app.tutorial;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class PrivacyTutorialFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_a,container,false);
        TextView privacyTxt = view.findViewById(R.id.privacy_txt);
        // Without LinkMovementMethod, link spans in the text are drawn but clicking them does
        // nothing.
        privacyTxt.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

}
