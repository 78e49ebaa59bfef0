/*
 * Tutorial page that only inflates the fragment_tutorial_b layout and returns it.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class SecondTutorialFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot stays false since the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_tutorial_b,container,false);

        return view;
    }

}
