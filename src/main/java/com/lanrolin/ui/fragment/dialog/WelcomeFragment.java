/*
 * Builds one page of a five-page welcome pager. The page number travels from newInstance through
 * the arguments bundle into onCreate, and onCreateView uses it to pick that page's image and
 * background color. Only page 4 reveals the close image, whose click records in WelcomePref that
 * the welcome was shown and opens DrawerActivity. Any exception while setting up the views takes
 * that same exit at once.
 */
package com.lanrolin.ui.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanrolin.R;
import com.lanrolin.data.preferences.WelcomePref;
import com.lanrolin.ui.activity.DrawerActivity;

/**
 * this fragment single screen with welcome image and button
 */

public class WelcomeFragment extends Fragment {

    /**
     * Argument to pass screen (page) number of view pager
     */
    private static final String PAGE_NUMBER_ARG = "page_number";

    /**
     * Read from the arguments in onCreate; onCreateView styles only the values 0 to 4.
     */
    private int pageNumber;
    private RelativeLayout welcomeLayout;
    private ImageView imageBackground, imageEnd;


    /**
     * @param pageNumber screen (page) number of view pager
     * @return a new instance of WelcomeFragment, adding page number to arguments.
     */
    public static WelcomeFragment newInstance(int pageNumber) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_NUMBER_ARG, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // getArguments() is non-null only when the fragment came from newInstance, so creating it
         // any other way fails here; the system keeps the same bundle when it recreates the
         // fragment.
         pageNumber = getArguments().getInt(PAGE_NUMBER_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        try {
            imageBackground = view.findViewById(R.id.image_background);
            welcomeLayout = view.findViewById(R.id.welcome_layout);
            imageEnd = view.findViewById(R.id.image_close);

            // Each of pages 0 to 4 gets its own drawable and color; any other number leaves the
            // layout's defaults, and the close image keeps its visibility from the layout.
            switch (pageNumber) {
                case 0:
                    imageBackground.setImageResource(R.drawable.welcome_one);
                    welcomeLayout.setBackgroundColor(getResources().getColor(R.color.welcome_one));
                    break;
                case 1:
                    imageBackground.setImageResource(R.drawable.welcome_two);
                    welcomeLayout.setBackgroundColor(getResources().getColor(R.color.welcome_two));
                    break;
                case 2:
                    imageBackground.setImageResource(R.drawable.welcome_three);
                    welcomeLayout.setBackgroundColor(getResources().getColor(R.color.welcome_three));
                    break;
                case 3:
                    imageBackground.setImageResource(R.drawable.welcome_four);
                    welcomeLayout.setBackgroundColor(getResources().getColor(R.color.welcome_four));
                    break;
                case 4:
                    imageBackground.setImageResource(R.drawable.welcome_five);
                    welcomeLayout.setBackgroundColor(getResources().getColor(R.color.welcome_five));

                    // last page: close button marks welcome as shown and opens the main screen
                    imageEnd.setVisibility(View.VISIBLE);
                    imageEnd.setOnClickListener(v -> {

                        // The flag is written before the activity starts, so the main screen opens
                        // with the welcome already recorded as shown.
                        WelcomePref.with(getActivity()).setIsWelcomeShown(true);
                        startActivity(new Intent(getActivity(), DrawerActivity.class));

                    });
                default:
                    break;
            }

        } catch (Exception e) {

            // Reached when a lookup returns null, for example an id missing from the layout, or
            // when a resource call fails; the user is sent past the welcome instead of seeing a
            // broken page, and the inflated view is still returned.
            WelcomePref.with(getActivity()).setIsWelcomeShown(true);
            startActivity(new Intent(getActivity(), DrawerActivity.class));
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {

            if (pageNumber != 4) {
            }
        }

    }

}
