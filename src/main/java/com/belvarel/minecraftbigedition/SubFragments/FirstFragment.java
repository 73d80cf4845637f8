/*
 * Shows the first onboarding page: a horizontal strip of pictures built from MyModel numbers and
 * handed to SAdapter, plus a fading button. Tapping the button replaces this page in the host's
 * frame_layout with ThirdFragment without adding to the back stack, so Back does not return here.
 */
package com.belvarel.minecraftbigedition.SubFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarel.minecraftbigedition.Adapters.SAdapter;
import com.belvarel.minecraftbigedition.Models.MyModel;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First onboarding page: the mod category pictures, and a button on to ThirdFragment.
 */
public class FirstFragment extends Fragment {

    Button button;
    RecyclerView recyclerView;
    SAdapter sAdapter;
    List<MyModel> myModels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        button = view.findViewById(R.id.btn_con1);
        recyclerView = view.findViewById(R.id.rv1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // i runs from 1 to 9, giving nine entries numbered 1 to 9.
        for (int i = 1; i <= 9; i++) {
            myModels.add(new MyModel(i));
        }
        sAdapter = new SAdapter(getActivity(), myModels);
        recyclerView.setAdapter(sAdapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSupportFragmentManager belongs to the activity, so the swap replaces the
                // whole frame_layout rather than a child of this fragment.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout, new ThirdFragment()).commit();
            }
        });
        // The faded animation plays once each time the view is created.
        button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.faded));
        return view;
    }
}
