/*
 * Builds a screen with a horizontal list of nine numbered models and a button that swaps in the
 * next fragment. On view creation it fills the list, wires the adapter and click handler, fades
 * the button in, and starts a background thread. That thread posts a background change for the
 * button to the handler once a second. Tearing down the view sets a volatile flag that ends the
 * thread's loop.
 */
package com.belvarel.minecraftbigedition.SubFragments;

import android.os.Bundle;
import android.os.Handler;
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

import com.belvarel.minecraftbigedition.Adapters.SAdapter1;
import com.belvarel.minecraftbigedition.Models.MyModel;
import com.belvarel.minecraftbigedition.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends Fragment {

    Button button;
    RecyclerView recyclerView;
    SAdapter1 sAdapter;
    List<MyModel> myModels = new ArrayList<>();
    /**
     * Uses the looper of the thread that builds the fragment, so posted frames run there rather
     * than on the background thread.
     */
    private Handler handler = new Handler();
    /**
     * Volatile so the loop in the background thread sees the write made in onDestroyView.
     */
    volatile boolean stopped = false;
    /**
     * Read and changed only inside posted runnables, so all access happens on the handler's
     * thread.
     */
    int frameIndex = 0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_third, container, false);
        button = view.findViewById(R.id.btn_con3);
        recyclerView = view.findViewById(R.id.rv2);
        // The false argument keeps items laid out left to right instead of reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        myModels.add(new MyModel(1));
        myModels.add(new MyModel(2));
        myModels.add(new MyModel(3));
        myModels.add(new MyModel(4));
        myModels.add(new MyModel(5));
        myModels.add(new MyModel(6));
        myModels.add(new MyModel(7));
        myModels.add(new MyModel(8));
        myModels.add(new MyModel(9));
        sAdapter = new SAdapter1(getActivity(),myModels);
        recyclerView.setAdapter(sAdapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override           // Change fragment
            public void onClick(View v) {
                // Replacing without a back stack entry removes this fragment, which destroys its
                // view and so stops the frame thread.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_layout,new FourthFragment()).commit();
            }
        });
        button.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.faded)); // Button animation
        Thread thread = new Thread(new Runnable() {       // Another thread created
            @Override
            public void run() {
                // The flag is checked once per pass, so the loop ends within about one sleep after
                // it is set.
                while(!stopped) {
                    // Views are touched only inside the posted runnable, while the background
                    // thread just schedules frames and sleeps.
                    handler.post(new Runnable() {
                        @Override               // There is frame animation for button background animation
                        public void run() {
                            if (frameIndex == 0) {
                                button.setBackgroundResource(R.drawable.v4);
                            }
                            if (frameIndex == 1) {
                                button.setBackgroundResource(R.drawable.v41);
                            }
                            if (frameIndex == 2) {
                                button.setBackgroundResource(R.drawable.v42);
                            }
                            if (frameIndex == 3) {
                                button.setBackgroundResource(R.drawable.v43);
                                frameIndex = 0;
                            }
                            frameIndex++;
                        }
                    });
                    try {
                        // One second between frames. An interrupt is only logged, and the loop
                        // carries on while the flag is false.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the frame thread with the view whose button it animates.
        stopped = true;
        super.onDestroyView();
    }
}
