/*
 * Shows a bottom sheet of states read from the bundled states_list.json asset and reports the
 * tapped state to a Listener. onAttach takes the listener from the host Context, or from the
 * target fragment when the host does not implement Listener, and onDetach clears it. onViewCreated
 * parses the asset with Gson and fills the list under a header. A tap calls the listener and then
 * dismisses the sheet.
 */
package com.elmenix.xpress.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.StateListAdapter;
import com.elmenix.xpress.model.dialog.StateListModel;
import com.elmenix.xpress.utils.Utils;
import com.elmenix.xpress.view.BottomSheetListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StateDialogFragment extends BottomSheetDialogFragment {

    private Listener listener;
    private BottomSheetListView _listState;

    /**
     * Arguments start as an empty Bundle; no values are passed in.
     */
    public static StateDialogFragment newInstance() {

        Bundle bundle = new Bundle();
        StateDialogFragment fragment = new StateDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_dialog_list, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _listState = (BottomSheetListView) view.findViewById(R.id.listState);
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_state_list, null);
        // Passing false keeps the header from being clicked. Adding it before setAdapter lets the
        // ListView wrap the adapter, so the header and the items share one range of positions.
        _listState.addHeaderView(header, null, false);
        String states = Utils.getJSONStringFromAsset(getActivity(), "states_list.json");
        Type listType = new TypeToken<List<StateListModel>>() {
        }.getType();
        // The TypeToken keeps the generic element type that erasure would otherwise drop, so Gson
        // builds StateListModel objects rather than plain maps.
        ArrayList<StateListModel> stateListModels = new Gson().fromJson(states, listType);
        StateListAdapter adapterState = new StateListAdapter(getActivity(), stateListModels);
        _listState.setAdapter(adapterState);
        _listState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, which is the header-aware
                // wrapper, so the header offset is applied. With one header, tapping the first
                // state gives position 1, and that maps to item 0.
                StateListModel stateListModel = (StateListModel) parent.getAdapter().getItem(position);
                listener.onStateSelected(stateListModel);
                dismiss();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (Exception e) {
            listener = (Listener) getTargetFragment();
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Listener {
        void onStateSelected(StateListModel item);
    }

}
