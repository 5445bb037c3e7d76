/*
 * Edits a list of words and their threshold levels. initWords fills wordsContainer from the map
 * returned by IFlytekMVW.getModifyData and appends ten blank rows. AdjustAdapter shows one row per
 * element, and each AdjustViewHolder writes text edits and plus/minus steps straight back into the
 * element at its position. The submit button collects the rows whose word is not empty, passes
 * them to IFlytekMVW.addModifyData and goes back; the back icon goes back without saving.
 */
package net.fennora.sytaren.system.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.mvw.IFlytekMVW;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.system.R;

public class ThresholdWordAdjustFragment extends BaseFragment {
    /**
     * Raw list of MvwThresholdWord; element i backs adapter row i, so items must not be reordered
     * or removed while the list is shown.
     */
    public final List wordsContainer = new ArrayList();

    @Override
    public String getSelfTag() {
        return "ThresholdWordAdjustFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_threshold_word_adjust, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled before the adapter is set, so getItemCount already counts the loaded rows plus
        // the ten blanks.
        initWords();
        RecyclerView rcvThresholdAdjust = view.findViewById(R.id.rcv_threshold_adjust);
        // Going back here discards any edits not yet submitted.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.onBackPressed());
        Button tvSubmit = view.findViewById(R.id.tv_submit);
        rcvThresholdAdjust.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcvThresholdAdjust.setAdapter(new AdjustAdapter());
        tvSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                List<MvwThresholdWord> terms = new ArrayList<>();
                // Blank and null rows are dropped; with three loaded words and text typed into one
                // blank row, four entries are sent.
                for (MvwThresholdWord word : (List<MvwThresholdWord>) wordsContainer) {
                    if (word != null && !TextUtils.isEmpty(word.getWord())) {
                        terms.add(word);
                    }
                }
                IFlytekMVW.addModifyData(terms);
                mActivity.onBackPressed();
            }
        });


    }

    public final void initWords() {
        // Cleared first so that calling initWords again does not duplicate rows.
        wordsContainer.clear();
        Map<String, Integer> showData = IFlytekMVW.getModifyData();

        for (Map.Entry<String, Integer> modifyWord : showData.entrySet()) {
            String word = modifyWord.getKey();
            Integer thresholdLevel = modifyWord.getValue();
            MvwThresholdWord mvwThresholdWord = new MvwThresholdWord(word);
            mvwThresholdWord.setThresholdLevel(thresholdLevel);
            wordsContainer.add(mvwThresholdWord);
        }

        // 额外提供10个空白词条供输入
        for (int index = 0; index < 10; ++index) {
            MvwThresholdWord mvwThresholdWord = new MvwThresholdWord("");
            // Blank rows start at 1000, midway between the 500 and 1500 limits the buttons
            // enforce.
            mvwThresholdWord.setThresholdLevel(1000);
            wordsContainer.add(mvwThresholdWord);
        }

    }


    public class AdjustAdapter extends RecyclerView.Adapter<AdjustViewHolder> {

        private AdjustAdapter() {
        }

        @NonNull
        @Override
        public AdjustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_thresold_adjust, parent, false);
            return new AdjustViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustViewHolder holder, int position) {
            // Rows map one-to-one onto wordsContainer indices.
            MvwThresholdWord mvwThresholdWord = (MvwThresholdWord) wordsContainer.get(position);
            holder.setAdjustWord(mvwThresholdWord);
        }

        @Override
        public int getItemCount() {
            return wordsContainer.size();
        }
    }

    public class AdjustViewHolder extends RecyclerView.ViewHolder {
        public final EditText etInput;
        public final TextView vMvwWordIntent;


        public AdjustViewHolder(@NonNull View itemView) {
            super(itemView);
            etInput = itemView.findViewById(R.id.et_mvm_word_intent);
            vMvwWordIntent = itemView.findViewById(R.id.tv_mvm_word_intent);
            Button vAdd = itemView.findViewById(R.id.btn_mvm_word_intent_add);
            Button vReduce = itemView.findViewById(R.id.btn_mvm_word_intent_reduce);
            vAdd.setOnClickListener(v -> {
                // The position is read at click time, so it points at the element this recycled
                // holder is currently showing.
                int position = getBindingAdapterPosition();
                MvwThresholdWord mvwThresholdWord = (MvwThresholdWord) wordsContainer.get(position);
                int target = mvwThresholdWord.getThresholdLevel();
                // Raises by 50 only below 1500 and only when the word field has text: 1450 becomes
                // 1500, and a press at 1500 or above is ignored.
                if (target < 1500) {
                    if (!TextUtils.isEmpty(etInput.getText().toString())) {
                        target += 50;
                        vMvwWordIntent.setText(String.format("%s", target));
                        mvwThresholdWord.setThresholdLevel(target);
                    }

                }

            });

            vReduce.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                MvwThresholdWord mvwThresholdWord = (MvwThresholdWord) wordsContainer.get(position);
                int target = mvwThresholdWord.getThresholdLevel();
                // Lowers by 50 only above 500 and only with a non-empty word: 550 becomes 500, and
                // a press at 500 or below is ignored.
                if (target > 500) {
                    if (!TextUtils.isEmpty(etInput.getText().toString())) {
                        target -= 50;
                        vMvwWordIntent.setText(String.format("%s", target));
                        mvwThresholdWord.setThresholdLevel(target);
                    }

                }

            });

            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // Every text change overwrites the stored word, and punctuation is removed
                        // from the stored copy only, so "hi, there" is kept as "hi there" while
                        // the field still shows the comma.
                        int position = getBindingAdapterPosition();
                        MvwThresholdWord mvwThresholdWord = (MvwThresholdWord) wordsContainer.get(position);
                        // 去除标点符号
                        mvwThresholdWord.setWord(s.toString().replaceAll("\\p{P}", ""));
                    }

                }
            });
        }

        /**
         * Called on every bind to reset both recycled views from the item; a null item leaves
         * whatever the previous row showed.
         */
        public void setAdjustWord(MvwThresholdWord mvwThresholdWord) {
            if (mvwThresholdWord != null) {
                etInput.setText(mvwThresholdWord.getWord());
                vMvwWordIntent.setText(String.valueOf(mvwThresholdWord.getThresholdLevel()));
            }
        }
    }


}
