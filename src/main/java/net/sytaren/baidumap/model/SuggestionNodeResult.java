package net.sytaren.baidumap.model;

import java.util.ArrayList;

/**
 * The POI suggestions of a search, paged for the car screen: all nodes, the nodes of the current
 * page, the one-based current page and the page count (SearchSpeechViewPresenter fills it).
 */
public class SuggestionNodeResult {
    private ArrayList<SuggestionNode> allNodeList = new ArrayList<>();
    private ArrayList<SuggestionNode> currentNodeList = new ArrayList<>();
    private int currentPage;
    private int allPage;

    public ArrayList<SuggestionNode> getAllNodeList() {
        return allNodeList;
    }

    public void setAllNodeList(ArrayList<SuggestionNode> allNodeList) {
        this.allNodeList = allNodeList;
    }

    public ArrayList<SuggestionNode> getCurrentNodeList() {
        return currentNodeList;
    }

    public void setCurrentNodeList(ArrayList<SuggestionNode> currentNodeList) {
        this.currentNodeList = currentNodeList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    /** Empties both lists and resets the paging. */
    public void clear() {
        allNodeList.clear();
        currentNodeList.clear();
        currentPage = 0;
        allPage = 0;
    }
}
