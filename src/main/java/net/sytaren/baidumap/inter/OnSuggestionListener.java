package net.sytaren.baidumap.inter;

import java.util.ArrayList;

import net.sytaren.baidumap.model.SuggestionNode;

/**
 * 百度地点联想搜索的回调，由 BdFlowManager 分发：开始、结果、失败，以及语音选中第 index 项。
 */
public interface OnSuggestionListener {

    void OnSuggestionStart(String keyWord);

    void OnSuggestionResult(String keyWord, ArrayList<SuggestionNode> list);

    void OnSuggestionError(String keyWord, String error);

    void fakeVoiceSelect(int index);
}
