/*
 * Shows the supplements for one age month, passed in under the "MONTH" argument, as a list with a
 * heading row before each food type. onCreateView sets the toolbar title and calls
 * connectionCheck, which does one of three things: it registers a live Firebase listener on the
 * supplement_list node, shows a blocking dialog on a first run with no connection, or registers a
 * listener on the same node marked keepSynced. Either listener sorts every child into one of seven
 * lists by its month number 6 to 12. After the last child it calls setUI, which picks the list
 * matching the month string, sorts it, inserts headings and binds it to the RecyclerView. onStop
 * detaches whichever listeners were registered.
 */
package com.lanrolin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.R;
import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.rest.model.Supplements;
import com.lanrolin.ui.adapter.SuplementsAdapter;
import com.lanrolin.ui.assets.Helper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.marcoscg.dialogsheet.DialogSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplementDetailsListFragment extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares it and it outlives the fragment; after
     * setRecyclerView runs it is the same list object as one of the month buckets, headings
     * included.
     */
    public static List<Supplements> adapterList = new ArrayList<>();

    private SuplementsAdapter adapter;
    private View view;
    private RecyclerView recyclerView;
    private String month;

    private boolean isConnected;

    /**
     * One bucket per month number 6 to 12, filled by the data listeners; records with any other
     * month go into none of them.
     */
    private List<Supplements> supplementsListSix = new ArrayList<>();
    private List<Supplements> supplementsListSeven = new ArrayList<>();
    private List<Supplements> supplementsListEight = new ArrayList<>();
    private List<Supplements> supplementsListNine = new ArrayList<>();
    private List<Supplements> supplementsListTen = new ArrayList<>();
    private List<Supplements> supplementsListEleven = new ArrayList<>();
    private List<Supplements> supplementsListTwelve = new ArrayList<>();

    /**
     * Assigned in the same method as postListener, so onStop only touches it when that listener is
     * non-null.
     */
    private DatabaseReference database;
    private ValueEventListener postListener;

    public static final String SUPPLEMENTS_REFERENCE = "supplement_list";

    /**
     * Assigned together with casheListener in queryCashedData, which is what lets onStop guard it
     * by that listener.
     */
    private DatabaseReference casheReference;
    private ValueEventListener casheListener;

    public SupplementDetailsListFragment() {
        // Required empty public constructor
    }

    /**
     * Picks one of three paths: online loads live data, offline on a first run shows a dialog,
     * offline otherwise reads the kept-synced node. The first-run flag is cleared only in
     * getSupplementsData, so it stays set until a load has been started while connected.
     */
    private void connectionCheck() {
        Helper.getInstance().init(getActivity());
        isConnected = Helper.getInstance().isConnected();
        if (isConnected) {
            getSupplementsData();
        } else {
            if (FirstRunPref.with(getActivity()).getIsFirstRun()) {
                // Not cancelable, so the only way out is OK, which pops the back stack at once and
                // leaves this screen.
                DialogSheet dialogSheet = new DialogSheet(getActivity())
                        .setTitle(R.string.dialog_title_no_internet)
                        .setMessage(R.string.dialog_message_turn_internet_on)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, v -> getActivity()
                                .getSupportFragmentManager()
                                .popBackStackImmediate())
                        .setBackgroundColor(getResources().getColor(R.color.material_pink_400))
                        .setButtonsColorRes(R.color.material_blue_200);
                dialogSheet.show();
            } else {
                queryCashedData();
            }
        }
    }

    /**
     * Empties the month buckets, then registers a value listener that refills them from every
     * child of supplement_list; the listener stays attached, so Firebase calls it again on later
     * changes until onStop removes it.
     */
    private void getSupplementsData() {

        // Clear lists
        supplementsListSix.clear();
        supplementsListSeven.clear();
        supplementsListEight.clear();
        supplementsListNine.clear();
        supplementsListTen.clear();
        supplementsListEleven.clear();
        supplementsListTwelve.clear();

        database = FirebaseDatabase.getInstance()
                .getReference()
                .child(SUPPLEMENTS_REFERENCE);

        // This local shadows the field of the same name and is copied into it after registering,
        // so onStop can detach it.
        ValueEventListener postListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Counts down once per child so setUI runs once, after the last one: with 3
                // children it goes 3, 2, 1, 0 and fires on the third. A snapshot with no children
                // never reaches zero here, so setUI is not called.
                final long[] count = {dataSnapshot.getChildrenCount()};

                for (DataSnapshot postSnapshop : dataSnapshot.getChildren()) {

                    try {
                        Supplements supplements = postSnapshop.getValue(Supplements.class);

                        // Buckets by the month integer: a record with month 8 goes to
                        // supplementsListEight, one with month 5 falls to default and is not kept.
                        switch (supplements.getMonth()) {
                            case 6:
                                supplementsListSix.add(supplements);
                                break;

                            case 7:
                                supplementsListSeven.add(supplements);
                                break;

                            case 8:
                                supplementsListEight.add(supplements);
                                break;

                            case 9:
                                supplementsListNine.add(supplements);
                                break;

                            case 10:
                                supplementsListTen.add(supplements);
                                break;

                            case 11:
                                supplementsListEleven.add(supplements);
                                break;

                            case 12:
                                supplementsListTwelve.add(supplements);
                                break;
                            default:
                                break;
                        }

                    } catch (Exception e) {
                        // A child that fails to map, or maps to null and throws on getMonth, is
                        // only logged; the countdown below still runs for it, so setUI is still
                        // reached.
                        e.printStackTrace();
                    }

                    if (--count[0] == 0) {
                        setUI();
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        database.addValueEventListener(postListener);
        this.postListener = postListener;
        // Cleared after registering, so a later offline start takes the cached path instead of the
        // dialog.
        FirstRunPref.with(getActivity()).setIsFirstRun(false);
    }

    /**
     * Stores the month string under "MONTH", which onCreate reads back; it must match one of the
     * cases in setRecyclerView, such as "6 +", or the list comes out empty.
     */
    public static SupplementDetailsListFragment newInstance(String month) {

        SupplementDetailsListFragment fragment = new SupplementDetailsListFragment();
        Bundle args = new Bundle();
        args.putString("MONTH", month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // month must be supplied through newInstance; without it month stays null, and a switch on
        // a null String throws a NullPointerException.
        if (getArguments() != null) {
            month = getArguments().getString("MONTH");
        }
    }

    /**
     * Same bucketing and countdown as getSupplementsData, but with no try/catch, so an exception
     * from one child ends the callback before setUI is reached.
     */
    private void queryCashedData() {
        // Clear lists
        supplementsListSix.clear();
        supplementsListSeven.clear();
        supplementsListEight.clear();
        supplementsListNine.clear();
        supplementsListTen.clear();
        supplementsListEleven.clear();
        supplementsListTwelve.clear();

        // getReference with the path reaches the same node as getReference().child in the online
        // path.
        casheReference = FirebaseDatabase.getInstance()
                .getReference(SUPPLEMENTS_REFERENCE);

        ValueEventListener casheListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                final long[] count = {dataSnapshot.getChildrenCount()};

                for (DataSnapshot postSnapshop : dataSnapshot.getChildren()) {

                    Supplements supplements = postSnapshop.getValue(Supplements.class);

                    switch (supplements.getMonth()) {
                        case 6:
                            supplementsListSix.add(supplements);
                            break;

                        case 7:
                            supplementsListSeven.add(supplements);

                            break;

                        case 8:
                            supplementsListEight.add(supplements);

                            break;

                        case 9:
                            supplementsListNine.add(supplements);
                            break;

                        case 10:
                            supplementsListTen.add(supplements);
                            break;

                        case 11:
                            supplementsListEleven.add(supplements);
                            break;

                        case 12:
                            supplementsListTwelve.add(supplements);
                            break;
                        default:
                            break;
                    }

                    if (--count[0] == 0) {
                        setUI();
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Asks the client to keep this node synchronized so its data is held in the local cache
        // for offline reads.
        casheReference.keepSynced(true);
        casheReference.addValueEventListener(casheListener);
        this.casheListener = casheListener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null for an id not in the menu, so these three items must already be in
        // the menu passed in.
        super.onCreateOptionsMenu(menu, inflater);
        // Init menu items
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be stored before connectionCheck runs, since setUI later looks the
        // RecyclerView up in it.
        view = inflater.inflate(R.layout.fragment_supplement_details_list, container, false);

        // With month "7 +" the title is the title_table string, a space, then "7 +".
        String toolbarTitle = getString(R.string.title_table) + " " + month;

        // Catches the case where the activity has no support action bar; the title is then left
        // unchanged.
        try {
            (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(toolbarTitle);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Loading is started here on every view creation, so it runs again when the view is
        // rebuilt.
        connectionCheck();
        return view;
    }


    /**
     * Runs on each completed load: picks the bucket matching month, sorts it, inserts a heading
     * row before the first item of each of eight types, then binds a new adapter.
     */
    private void setRecyclerView() {
        // A new list, as clearing the old one would empty the month list it still points at,
        // which a later load refills before this runs.
        adapterList = new ArrayList<>();
        // Select supplements list by current month

        switch (month) {

            case "6 +":
                adapterList = supplementsListSix;
                break;

            case "7 +":
                adapterList = supplementsListSeven;
                break;

            case "8 +":
                adapterList = supplementsListEight;
                break;

            case "9 +":
                adapterList = supplementsListNine;
                break;

            case "10 +":
                adapterList = supplementsListTen;
                break;

            case "11 +":
                adapterList = supplementsListEleven;
                break;

            case "12 +":
                adapterList = supplementsListTwelve;
                break;

            // An unmatched month keeps the fresh empty list, so the screen shows no rows.
            default:
                break;
        }

        // Relies on Supplements being Comparable. Each heading goes before only the first item of
        // its type, so items sit under their heading only as far as this order keeps each type
        // together.
        Collections.sort(adapterList);
        boolean isTitleAdded = false;

        // The bound is fixed at the start, and inserting at i shifts the matched item to i+1;
        // isTitleAdded stops it matching again. E.g. [wheat, wheat, milk] becomes [heading, wheat,
        // wheat, milk], and the milk pass then inserts at index 3. Headings have type "title", so
        // no later pass matches them, and since adapterList is the bucket itself they are added to
        // the bucket too.
        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("wheat") && !isTitleAdded) {

                Supplements wheatTitle = new Supplements();
                wheatTitle.setSupplement(getString(R.string.title_supplement_wheat));
                wheatTitle.setType("title");
                adapterList.add(i, wheatTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("vegetable") && !isTitleAdded) {

                Supplements vegetableTitle = new Supplements();
                vegetableTitle.setSupplement(getString(R.string.title_supplement_vegetable));
                vegetableTitle.setType("title");
                adapterList.add(i, vegetableTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("nuts") && !isTitleAdded) {

                Supplements nutsTitle = new Supplements();
                nutsTitle.setSupplement(getString(R.string.title_supplement_nuts));
                nutsTitle.setType("title");
                adapterList.add(i, nutsTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("milk") && !isTitleAdded) {

                Supplements milkTitle = new Supplements();
                milkTitle.setSupplement(getString(R.string.title_supplement_milk));
                milkTitle.setType("title");
                adapterList.add(i, milkTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("meat") && !isTitleAdded) {

                Supplements meatTitle = new Supplements();
                meatTitle.setSupplement(getString(R.string.title_supplement_meat));
                meatTitle.setType("title");
                adapterList.add(i, meatTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("fruit") && !isTitleAdded) {

                Supplements fruitTitle = new Supplements();
                fruitTitle.setSupplement(getString(R.string.title_supplement_fruit));
                fruitTitle.setType("title");
                adapterList.add(i, fruitTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("eggs") && !isTitleAdded) {

                Supplements eggsTitle = new Supplements();
                eggsTitle.setSupplement(getString(R.string.title_supplement_eggs));
                eggsTitle.setType("title");
                adapterList.add(i, eggsTitle);
                isTitleAdded = true;
            }
        }

        isTitleAdded = false;

        for (int i = 0, count = adapterList.size(); i < count; i++) {

            if (adapterList.get(i).getType().equals("addon") && !isTitleAdded) {

                Supplements addonTitle = new Supplements();
                addonTitle.setSupplement(getString(R.string.title_supplement_addon));
                addonTitle.setType("title");
                adapterList.add(i, addonTitle);
                isTitleAdded = true;
            }
        }


        // A new adapter is built on every load rather than updating the previous one.
        adapter = new SuplementsAdapter(getActivity(), adapterList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

    }

    /**
     * Called from a data listener after its last child; looks the RecyclerView up in the view from
     * onCreateView each time.
     */
    private void setUI() {
        // Get view from xml file
        recyclerView = view.findViewById(R.id.recycler_view);
        setRecyclerView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * After this, no further data callbacks reach setUI until connectionCheck registers listeners
     * again from onCreateView.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (postListener != null) {
            database.removeEventListener(postListener);
        }

        if (casheListener != null) {
            casheReference.removeEventListener(casheListener);
        }
    }
}
