/*
 * Turns a speech-recognition reply into one SRData value holding the cleaned utterance text, a
 * focus (service) string and nested result objects. The reply can arrive as a JSON object or as an
 * XML DOM. parseFromJsonDocument reads an "intent" object and copies its semantic slots into an
 * ASR_Result with its ResultObject, ResultLocation and Action. parseFromXmlDocument walks an "nlp"
 * element and hands each child element to the matching nested parseFromXml, and its business part
 * uses the focus already parsed from the result element to decide whether the response is read as
 * stock, weather or music data. Both paths strip punctuation from the raw text, and the XML path
 * also rewrites words through the shared similar-sounding list, which static methods fill and
 * clear while holding that list's lock.
 */
package net.fennora.sytaren.speech.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpressionException;

import net.fennora.sytaren.speech.utils.XmlUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mutable holder with public fields, filled either by one of the two static parse methods or
 * through its setters. Getters marked NonNull return empty strings or fresh default objects when a
 * field is null, so callers can chain calls without null checks.
 */
public class SRData {

    /**
     * Raw list shared by every instance. Each access in this class synchronizes on the list
     * itself, and parseFromXmlDocument casts every element to SimilarSoundingClass, so anything
     * else placed in it directly would fail that cast with a ClassCastException.
     * addSimilarSoundingWords only ever adds SimilarSoundingClass objects.
     */
    public static final ArrayList similarSoundingList = new ArrayList();
    /**
     * Not final: setTAG replaces it for the whole process, and the nested classes log with this
     * same tag, so a change affects every parser's log lines.
     */
    public static String TAG = "SRData";
    /**
     * These four values are compared case-insensitively in isInterruptType, against both the
     * result object's intType and the action's operation.
     */
    public static final String INT_TYPE_CLOSE = "CLOSE";
    public static final String INT_TYPE_BACK = "BACK";
    public static final String INT_TYPE_CANCEL = "CANCEL";
    public static final String INT_TYPE_EXIT = "EXIT";

    /**
     * Anchored at both ends, so the whole string must match: an optional one-character or
     * two-character prefix from the listed set, then optional single characters, then exactly one
     * of the two two-character words, which becomes group 1.
     */
    public static Pattern wantChatPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(兑奖|对讲)$");
    /**
     * In Java, \p{Punct} and \p{Space} cover only ASCII punctuation and whitespace unless Unicode
     * classes are switched on, which is why the full-width comma, full stop, curly quotes and
     * question mark are listed separately. For example, "第三个。" becomes "第三个".
     */
    public static Pattern punctuationPattern = Pattern.compile("\\p{Punct}|\\p{Space}|[，。“”？]");
    /**
     * Group 1 captures one or more of the numerals one to ten between the two fixed characters.
     * Because callers use matches(), the ordinal phrase has to be the whole cleaned utterance and
     * not part of a longer sentence.
     */
    public static Pattern indexPattern = Pattern.compile( "第([一二三四五六七八九十]+)个");

    /**
     * Opaque payload set and read only through setCustomData and getCustomData; nothing in this
     * class looks inside it.
     */
    public Object customData;

    /**
     * Only the JSON path sets this, from intent.rc. After an XML parse, or when the key is
     * missing, it stays at its default of 0.
     */
    public int rc;
    /**
     * Set only through setASRError; neither parse method writes it.
     */
    public long asrError;
    public String version;
    public String language;
    public String parsedText;
    /**
     * Utterance as received: punctuation is kept, but on the XML path the similar-word
     * replacements are applied to it as well.
     */
    public String realRawText;
    /**
     * Utterance with punctuation and whitespace removed and then passed through
     * XmlUtils.executeSpecialRawText. The index pattern and the similar-word lookup both work on
     * this form.
     */
    public String rawText;
    /**
     * Null when the JSON had no intent or the XML had no result element. getResult hides that by
     * returning a throwaway default.
     */
    public ASR_Result result;
    public BIZ_Result bizResult;
    public boolean isFakeResult;

    /**
     * Always returns a new SRData. A null document, or one with no "intent" key, yields an object
     * whose fields are all defaults (result null, rc 0). Otherwise result is given a fresh
     * ResultObject, Action and ResultLocation before any slot is read, so the static setters below
     * never hit a missing container. Each block catches its own JSONException, prints it and moves
     * on, so one malformed part does not stop the later parts, and values already copied are kept.
     */
    @NonNull
    public static SRData parseFromJsonDocument(@Nullable JSONObject document){
        SRData srData = new SRData();
        if(document != null && document.has("intent")){
            srData.result = new ASR_Result();
            // A new ASR_Result has no action and no object, so these three steps create the
            // containers that the slot, operation and landmark setters write into further down.
            ASR_Result.setResultObjectOf(srData.result, new ResultObject());
            if(ASR_Result.actionOf(srData.result) == null){
                ASR_Result.setActionOf(srData.result, new Action());
            }
            if(ResultObject.locationOf(ASR_Result.resultObjectOf(srData.result)) == null){
                ResultObject.setLocationOf(ASR_Result.resultObjectOf(srData.result), new ResultLocation());
            }
            JSONObject jo = null;
            try {
                // The intent object is read once here and reused by every later block in this
                // method.
                jo = document.getJSONObject("intent");

                if(jo.has("text")){
                    srData.realRawText = jo.getString("text");
                    // realRawText keeps the text exactly as received, while rawText gets the
                    // stripped and processed form used for matching.
                    srData.rawText = punctuationPattern.matcher(srData.realRawText).replaceAll("");
                    srData.rawText = XmlUtils.executeSpecialRawText(srData.rawText);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // getRawText turns a missing text into "", which simply does not match. Example:
            // rawText "第十二个" gives group "十二", toNumber returns 12, and serial becomes "12". The
            // input "打开第三个" does not match because matches() needs the whole string.
            Matcher m = indexPattern.matcher(srData.getRawText());
            if(m.matches()){
                ResultObject.setSerialOf(ASR_Result.resultObjectOf(srData.result), Integer.toString(HanziToNumber.toNumber(m.group(1))));
            }

            // Serial sources run in a fixed order: the index phrase above, then
            // slots.serial.offset, then slots.posRank. Each later source overwrites the earlier
            // one, so posRank wins when its conditions hold.
            if(jo.has("service")){
                try {
                    ASR_Result.setFocusOf(srData.result, jo.getString("service"));
                    // The service name is mapped right away, so for example "mapU" is stored as
                    // "map" and "internetRadio" as "music".
                    ASR_Result.setFocusOf(srData.result, normalizeService(ASR_Result.focusOf(srData.result)));

                    if(jo.has("semantic")){
                        JSONObject semantic = jo.getJSONObject("semantic");
                        if(semantic != null && semantic.has("slots")){
                            JSONObject slots = semantic.getJSONObject("slots");
                            if(slots != null) {
                                // Only endLoc.ori_loc is copied, into poi_orig; other keys of
                                // endLoc are ignored.
                                if (slots.has("endLoc")) {
                                    JSONObject endLoc = slots.getJSONObject("endLoc");
                                    if(endLoc != null && endLoc.has("ori_loc")) {
                                        ResultObject.setPoiOrigOf(ASR_Result.resultObjectOf(srData.result), endLoc.getString("ori_loc"));
                                    }
                                }

                                if(slots.has("landmark")){
                                    JSONObject endLoc = slots.getJSONObject("landmark");
                                    if(endLoc != null && endLoc.has("ori_loc")) {
                                        // This works only because the ResultLocation was created
                                        // before the slots were read; the landmark is the only
                                        // location field the JSON path fills.
                                        ResultLocation.setLandmarkOf(ResultObject.locationOf(ASR_Result.resultObjectOf(srData.result)), endLoc.getString("ori_loc"));
                                    }
                                }

                                if(slots.has("serial")){
                                    JSONObject endLoc = slots.getJSONObject("serial");
                                    if(endLoc != null && endLoc.has("offset")) {
                                        ResultObject.setSerialOf(ASR_Result.resultObjectOf(srData.result), endLoc.getString("offset"));
                                    }
                                }
                                if(slots.has("naviInfo")){
                                    ResultObject.setNaviInfoOf(ASR_Result.resultObjectOf(srData.result), slots.getString("naviInfo"));
                                }
                                if(slots.has("insType")){
                                    ResultObject.setIntTypeOf(ASR_Result.resultObjectOf(srData.result), slots.getString("insType"));
                                }
                                if(slots.has("routeCondition")){
                                    ResultObject.setRouteConditionOf(ASR_Result.resultObjectOf(srData.result), slots.getString("routeCondition"));
                                }
                                if(slots.has("name")){
                                    ResultObject.setNameOf(ASR_Result.resultObjectOf(srData.result), slots.getString("name"));
                                }
                                if(slots.has("receiver")){
                                    ASR_Result.setReceiverOf(srData.result, slots.getString("receiver"));
                                }
                                if(slots.has("content")){
                                    ASR_Result.setContentOf(srData.result, slots.getString("content"));
                                }
                                if(slots.has("contentType")){
                                    ASR_Result.setContentTypeOf(srData.result, slots.getString("contentType"));
                                }
                                // Both tailNum and code write the same code field. The code slot
                                // is handled second, so it wins when both are present.
                                if(slots.has("tailNum")){
                                    ResultObject.setCodeOf(ASR_Result.resultObjectOf(srData.result), slots.getString("tailNum"));
                                }
                                if(slots.has("code")){
                                    ResultObject.setCodeOf(ASR_Result.resultObjectOf(srData.result), slots.getString("code"));
                                }
                                // artist is preferred and presenter is used only when artist is
                                // absent; song and tags follow the same rule for the song field
                                // below.
                                if(slots.has("artist")){
                                    ASR_Result.resultObjectOf(srData.result).setSinger(slots.getString("artist"));
                                } else if(slots.has("presenter")){
                                    ASR_Result.resultObjectOf(srData.result).setSinger(slots.getString("presenter"));
                                }
                                if(slots.has("song")){
                                    ASR_Result.resultObjectOf(srData.result).setSong(slots.getString("song"));
                                } else if(slots.has("tags")){
                                    ASR_Result.resultObjectOf(srData.result).setSong(slots.getString("tags"));
                                }
                                if(slots.has("insType")){
                                    ASR_Result.resultObjectOf(srData.getResult()).setIntType(slots.getString("insType"));
                                }

                                if(slots.has("program")){
                                    ResultObject.setProgramOf(ASR_Result.resultObjectOf(srData.getResult()), slots.getString("program"));
                                }

                                if(slots.has("playbackSource")){
                                    ASR_Result.resultObjectOf(srData.getResult()).setPlaybackSource(slots.getString("playbackSource"));
                                }

                                if(slots.has("posRank")){
                                    JSONObject endLoc = slots.getJSONObject("posRank");
                                    if(endLoc != null && endLoc.has("offset")) {

                                        // Both flags are compared case-insensitively and both must
                                        // hold. With direct "+" and ref "ZERO", an offset of "2"
                                        // becomes the serial; any other combination leaves the
                                        // earlier serial untouched.
                                        boolean direct = endLoc.has("direct") && "+".equalsIgnoreCase(endLoc.getString("direct"));
                                        boolean ref = endLoc.has("ref") && "ZERO".equalsIgnoreCase(endLoc.getString("ref"));
                                        if(direct && ref) {
                                            ResultObject.setSerialOf(ASR_Result.resultObjectOf(srData.result), endLoc.getString("offset"));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if(jo.has("operation")){
                        // The operation comes from the intent level, not from slots, and lands in
                        // the Action created at the start of this method.
                        Action.setOperationOf(ASR_Result.actionOf(srData.result), jo.getString("operation"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This runs after the slots, so answer.text replaces any content taken from the
            // content slot. result is non-null at this point, so getResult returns the stored
            // object rather than a throwaway one.
            if(jo.has("answer")){

                try {
                    JSONObject answer = jo.getJSONObject("answer");
                    if(answer != null && answer.has("text")){
                        srData.getResult().setContent(answer.getString("text"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // search_semantic is read last and overrides several earlier values. insType, service
            // (which becomes focus) and artist overwrite unconditionally, while song only fills a
            // song that is still empty.
            if(jo.has("search_semantic")){
                try {
                    JSONObject search_semantic = jo.getJSONObject("search_semantic");
                    if(search_semantic != null){

                        if(search_semantic.has("insType")){
                            ASR_Result.resultObjectOf(srData.getResult()).setIntType(search_semantic.getString("insType"));
                        }

                        // Normalized the same way as intent.service, so both sources store the
                        // same short names.
                        if(search_semantic.has("service")){
                            ASR_Result.setFocusOf(srData.result, search_semantic.getString("service"));
                            ASR_Result.setFocusOf(srData.result, normalizeService(ASR_Result.focusOf(srData.result)));
                        }

                        if(search_semantic.has("artist")){
                            ASR_Result.resultObjectOf(srData.result).setSinger(search_semantic.getString("artist"));
                        }

                        if(search_semantic.has("operation")){
                            if(ASR_Result.actionOf(srData.result) == null) {
                                ASR_Result.setActionOf(srData.result, new Action());
                            }
                            Action.setOperationOf(ASR_Result.actionOf(srData.result), search_semantic.getString("operation"));
                        }

                        if(search_semantic.has("song")){
                            String searchSong = search_semantic.getString("song");
                            // TextUtils.isEmpty is true for null or "", so a song taken from the
                            // song or tags slot is never replaced here.
                            if(TextUtils.isEmpty(ASR_Result.resultObjectOf(srData.result).getSong())) {
                                ASR_Result.resultObjectOf(srData.result).setSong(searchSong);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(jo.has("rc")){
                try {
                    // A failure here is printed and rc keeps its default of 0.
                    srData.rc = jo.getInt("rc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return srData;
    }

    /**
     * Always returns a new SRData; a null document gives an empty one. Only direct children of the
     * document are examined, so the element named "nlp" (compared case-insensitively) must be the
     * document element. Its children are dispatched by lowercased name, and a child that appears
     * more than once overwrites its earlier value, apart from rawtext, which rebuilds both texts
     * from the newest element.
     */
    @NonNull
    public static SRData parseFromXmlDocument(@Nullable Document document) throws XPathExpressionException {

        SRData srData = new SRData();
        if(document != null) {
            NodeList nodeList = document.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if ("nlp".equalsIgnoreCase(node.getNodeName())) {
                    NodeList nlp_childNodes = node.getChildNodes();
                    for (int j = 0; j < nlp_childNodes.getLength(); j++) {
                        Node nlp_node = nlp_childNodes.item(j);
                        // Lowercasing lets "RawText", "RAWTEXT" and "rawtext" all reach the same
                        // case.
                        String nodeName = nlp_node.getNodeName().toLowerCase();
                        switch (nodeName){
                            case "rawtext":
                                srData.realRawText = nlp_node.getTextContent();
                                srData.rawText = punctuationPattern.matcher(srData.realRawText).replaceAll("");
                                srData.rawText = XmlUtils.executeSpecialRawText(srData.rawText);
                                // The lock is held for the whole scan, so addSimilarSoundingWords
                                // and resetSimilarSoundingWords cannot change the list mid-loop.
                                // For each group, only the first listed similar word found in
                                // rawText is replaced, everywhere in both texts, and then the scan
                                // moves to the next group. Example: group main "M" with similars
                                // ["x","y"] turns "axbyc" into "aMbyc", because the break stops
                                // before "y". Groups run in insertion order, and each one sees the
                                // text as earlier groups left it.
                                synchronized (similarSoundingList) {
                                    for (Object aSimilarSoundingList : similarSoundingList) {
                                        SimilarSoundingClass similarList = (SimilarSoundingClass) aSimilarSoundingList;
                                        for (String item : similarList.getSimilarWords()) {
                                            if (srData.rawText.contains(item)) {
                                                L.d(TAG, "replace similar word " + item + " -->" + similarList.getMainWord());
                                                srData.rawText = srData.rawText.replace(item, similarList.getMainWord());
                                                srData.realRawText = srData.realRawText.replace(item, similarList.getMainWord());
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            case "parsedtext":
                                srData.parsedText = nlp_node.getTextContent();
                                break;
                            case "language":
                                srData.language = nlp_node.getTextContent();
                                break;
                            case "version":
                                srData.version = nlp_node.getTextContent();
                                break;
                            case "result":
                                // The focus stored here is what biz_result relies on, so within
                                // the nlp element the result element has to come before
                                // biz_result.
                                srData.result = ASR_Result.parseFromXml(nlp_node.getChildNodes());
                                break;
                            case "biz_result":
                                // The focus is read at the moment this element is reached. If no
                                // result element came before it, getFocus returns "" or null and
                                // none of the stock, weather or music responses is parsed. The
                                // focus is used as the XML gives it.
                                srData.bizResult = BIZ_Result.parseFromXml(nlp_node.getChildNodes(), srData.getFocus());
                                break;
                            default:
                                // DOM whitespace between elements shows up as "#text" nodes, which
                                // are skipped without logging; any other unknown element is only
                                // logged and never stops the parse.
                                if(!"#text".equalsIgnoreCase(nodeName)) {
                                    L.e(TAG, "unknown nlp Node TAG: " + nodeName + "=" + nlp_node.getTextContent());
                                }
                                break;
                        }
                    }
                }
            }
        }

        return srData;
    }

    public long getASRError() {
        return this.asrError;
    }

    /**
     * When nothing was set, each call builds a new empty BIZ_Result, and changes made to it are
     * not kept here. setBiz_result is the way to store one.
     */
    @NonNull
    public BIZ_Result getBiz_result() {
        return this.bizResult == null ? new BIZ_Result() : this.bizResult;
    }

    public Object getCustomData() {
        return this.customData;
    }

    /**
     * Returns "" when no result exists. Otherwise it returns whatever focus the result holds,
     * which is null if no focus element or service key was seen.
     */
    @NonNull
    public String getFocus() {
        if(this.result == null){
            return "";
        }

        return ASR_Result.focusOf(this.result);
    }

    public String getLanguage() {
        return this.language;
    }

    public String getParsedText() {
        return this.parsedText;
    }

    @NonNull
    public String getRawText() {
        // Null is reported as "", so callers can run matchers on it directly, as the index check
        // in parseFromJsonDocument does.
        return this.rawText == null ? "" : this.rawText;
    }

    public int getRc() {
        return this.rc;
    }

    @NonNull
    public String getRealRawText(){
        return this.realRawText == null ? "" : this.realRawText;
    }

    /**
     * As with getBiz_result, a missing result gives a fresh object each call, and writes to it are
     * lost.
     */
    @NonNull
    public ASR_Result getResult() {
        return this.result == null ? new ASR_Result() : this.result;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * True when either the object's intType or the action's operation equals CLOSE, BACK, CANCEL
     * or EXIT, ignoring case; for example operation "exit" returns true. Without a result it is
     * always false. getResultObject and getAction never return null, so both checks run even when
     * those parts are missing.
     */
    public boolean isInterruptType(){
        if(this.result == null){
            return false;
        }

        ResultObject resultObject = this.result.getResultObject();
        if(resultObject != null){
            // In this class intType is set only by the JSON path, from slots.insType or
            // search_semantic.insType. The XML ResultObject parser has no case for it.
            if(INT_TYPE_CLOSE.equalsIgnoreCase(resultObject.getIntType()) || INT_TYPE_BACK.equalsIgnoreCase(resultObject.getIntType()) || INT_TYPE_CANCEL.equalsIgnoreCase(resultObject.getIntType()) || INT_TYPE_EXIT.equalsIgnoreCase(resultObject.getIntType())){
                return true;
            }
        }

        Action action = this.result.getAction();
        if(action != null){
            if(INT_TYPE_CLOSE.equalsIgnoreCase(Action.operationOf(action))
                    || INT_TYPE_BACK.equalsIgnoreCase(Action.operationOf(action))
                    || INT_TYPE_CANCEL.equalsIgnoreCase(Action.operationOf(action))
                    || INT_TYPE_EXIT.equalsIgnoreCase(Action.operationOf(action))){
                return true;
            }
        }

        return false;
    }

    public void setASRError(long error) {
        this.asrError = error;
    }

    public void setBiz_result(BIZ_Result biz_result) {
        this.bizResult = biz_result;
    }

    public void setCustomData(Object custom) {
        this.customData = custom;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setParsedText(String parsedText) {
        this.parsedText = parsedText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setResult(ASR_Result result) {
        this.result = result;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Maps provider service names onto the short focus names the rest of the code compares
     * against, for example "musicX" and "internetRadio" both become "music". Names not listed, and
     * "telephone" itself, come back unchanged. A string switch calls hashCode, so a null argument
     * throws NullPointerException.
     */
    public static String normalizeService(String service) {
        switch (service) {
            case "musicX":
            case "internetRadio":
                return "music";
            case "telephone":
                return "telephone";
            case "mapU":
                return "map";
            case "cmdControl":
                return "cmd";
            default:
                return service;
        }
    }

    public static void setTAG(String TAG){
        SRData.TAG = TAG;
    }

    /**
     * Empties the shared list under its lock. Parses that start afterwards apply no replacements
     * until new groups are added.
     */
    public static void resetSimilarSoundingWords(){
        synchronized (similarSoundingList) {
            similarSoundingList.clear();
        }
    }

    /**
     * The group is built outside the lock and appended inside it. There is no check for an equal
     * entry, so registering the same main word twice keeps both groups, and both are applied in
     * order.
     */
    public static void addSimilarSoundingWords(String main, String[] items){
        SimilarSoundingClass similarSoundingClass = new SimilarSoundingClass(main, items);
        synchronized (similarSoundingList) {
            similarSoundingList.add(similarSoundingClass);
        }
    }

    /**
     * Plain alias of formatTimeNode; the XML parsers call this name.
     */
    public static String getTimeText(Node node){
        return formatTimeNode(node);
    }

    /**
     * Reads the date and time attributes, not child elements, of an element. The node must be an
     * Element, or the cast throws ClassCastException. date "D" with time "T" gives "D T"; time
     * alone gives "T"; date alone gives "D"; neither gives "".
     */
    public static String formatTimeNode(Node node){
        Element element = (Element)node;

        StringBuilder time = new StringBuilder();
        if(element.hasAttribute("date")){
            time.append(element.getAttribute("date"));
            if(element.hasAttribute("time")){
                time.append(" ").append(element.getAttribute("time"));
            }
        } else {
            if(element.hasAttribute("time")){
                time.append(element.getAttribute("time"));
            }
        }
        return time.toString();
    }

    /**
     * Returns the formatted attributes of the first child named "datetime" (ignoring case) whose
     * result is non-empty. An empty datetime element is passed over in favour of a later one, and
     * a null list or no match gives "".
     */
    public static String findDatetime(NodeList nodeList){
        if(nodeList == null)
            return "";

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String nodeName = node.getNodeName();
            if ("datetime".equalsIgnoreCase(nodeName)) {
                String value = formatTimeNode(node);
                if(value.length() > 0){
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Top-level recognition result. The XML path fills it through parseFromXml; the JSON path
     * fills it through the static xxxOf helpers, which read and write fields directly and throw
     * NullPointerException when the ASR_Result passed in is null.
     */
    public static class ASR_Result{
        public String focus;
        public String receiver;
        public String subfocus;
        public String audioId;
        public String prompt;
        public String content;
        public String contentType;
        public Action action;
        public ResultObject resultObject;
        public String queryType;

        /**
         * Returns a new empty Action when none is stored, so the result is never null, but changes
         * to that default are not kept.
         */
        @NonNull
        public Action getAction() {
            return this.action == null? new Action() : this.action;
        }

        public String getAudio_id() {
            return this.audioId;
        }

        public String getContent() {
            return this.content;
        }

        public String getContentType() {
            return this.contentType;
        }

        public String getFocus() {
            return this.focus;
        }

        public String getPrompt() {
            return this.prompt;
        }

        public String getQuery_type() {
            return this.queryType;
        }

        public String getReceiver() {
            return this.receiver;
        }

        /**
         * Same pattern as getAction: a fresh ResultObject when none is stored, which is why
         * isInterruptType's null check on it always passes.
         */
        @NonNull
        public ResultObject getResultObject() {
            return this.resultObject == null ? new ResultObject() : this.resultObject;
        }

        public String getSubfocus() {
            return this.subfocus;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public void setAudio_id(String audioId) {
            this.audioId = audioId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setQuery_type(String queryType) {
            this.queryType = queryType;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setResultObject(ResultObject resultObject) {
            this.resultObject = resultObject;
        }

        public void setSubfocus(String subfocus) {
            this.subfocus = subfocus;
        }

        /**
         * Never returns null; a null list gives an empty result. Each known child element copies
         * its text or is handed to the nested parser, and a repeated element overwrites the
         * earlier value. contentType has no XML case and is filled only by the JSON path.
         */
        @NonNull
        public static ASR_Result parseFromXml(@Nullable NodeList nodeList){
            ASR_Result result = new ASR_Result();
            if(nodeList != null){
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch(nodeName){
                        case "audio_id":
                            result.audioId = node.getTextContent();
                            break;
                        case "prompt":
                            result.prompt = node.getTextContent();
                            break;
                        case "content":
                            result.content = node.getTextContent();
                            break;
                        case "query_type":
                            result.queryType = node.getTextContent();
                            break;
                        case "subfocus":
                            result.subfocus = node.getTextContent();
                            break;
                        case "focus":
                            result.focus = node.getTextContent();
                            break;
                        case "receiver":
                            result.receiver = node.getTextContent();
                            break;
                        case "action":
                            result.action = Action.parseFromXml(node.getChildNodes());
                            break;
                        case "object":
                            result.resultObject = ResultObject.parseFromXml(node.getChildNodes());
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown ASR_Result Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }
            return result;
        }

        /**
         * The static helpers below take the target object as their first argument and touch its
         * field directly, without the NonNull defaults the instance getters apply.
         */
        public static void setFocusOf(ASR_Result asr_result, String focus) {
            asr_result.focus = focus;
        }

        public static void setReceiverOf(ASR_Result asr_result, String receiver) {
            asr_result.receiver = receiver;
        }

        public static void setResultObjectOf(ASR_Result asr_result, ResultObject resultObject) {
            asr_result.resultObject = resultObject;
        }

        public static void setActionOf(ASR_Result asr_result, Action action) {
            asr_result.action = action;
        }

        public static void setContentOf(ASR_Result asr_result, String content) {
            asr_result.content = content;
        }

        public static void setContentTypeOf(ASR_Result asr_result, String contentType) {
            asr_result.contentType = contentType;
        }

        public static String focusOf(ASR_Result asr_result) {
            return asr_result.focus;
        }

        public static Action actionOf(ASR_Result asr_result) {
            return asr_result.action;
        }

        public static ResultObject resultObjectOf(ASR_Result asr_result){
            return asr_result.resultObject;
        }
    }

    /**
     * Operation carried with a result; its operation is one of the two values isInterruptType
     * checks.
     */
    public static class Action{
        public String channel;
        public String operation;

        public void setExecute(String execute) {
        }

        public String getChannel() {
            return this.channel;
        }

        public String getOperation() {
            return this.operation;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public static void setOperationOf(Action action, String operation){
            action.operation = operation;
        }

        public static String operationOf(Action action){
            return action.operation;
        }

        /**
         * Never returns null. channel and operation copy their element text; an execute element is
         * read and not stored, and other elements are logged.
         */
        @NonNull
        public static Action parseFromXml(@Nullable NodeList nodeList){
            Action action = new Action();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "channel":
                            action.channel = node.getTextContent();
                            break;
                        case "operation":
                            action.operation = node.getTextContent();
                            break;
                        case "execute":
                            node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown Action Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return action;
        }
    }

    /**
     * Business payload of an XML reply. At most one of the three responses is filled by
     * parseFromXml, chosen by the focus.
     */
    public static class BIZ_Result{
        public String status;
        public String bizVersion;
        public String desc;
        public String timeStamp;
        public WeatherResponse weatherResponse;
        public StockResponse stockResponse;
        public MusicResponse musicResponse;

        public String getBiz_version() {
            return this.bizVersion;
        }

        public String getDesc() {
            return this.desc;
        }

        @NonNull
        public MusicResponse getMusicResponse() {
            // Same default pattern as the other NonNull getters: a fresh empty object each call
            // when unset.
            return this.musicResponse == null? new MusicResponse() : this.musicResponse;
        }

        public String getStatus() {
            return this.status;
        }

        @NonNull
        public StockResponse getStockResponse() {
            return this.stockResponse == null? new StockResponse() : this.stockResponse;
        }

        public String getTime_stamp() {
            // When no time stamp was parsed, each call formats the current clock, so two calls on
            // the same object can return different text.
            return this.timeStamp != null ? this.timeStamp : TimeUtils.formatTime(System.currentTimeMillis());
        }

        @NonNull
        public WeatherResponse getWeatherResponse() {
            return this.weatherResponse == null? new WeatherResponse() : this.weatherResponse;
        }

        public void setBiz_version(String biz_version) {
            this.bizVersion = biz_version;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMusicResponse(MusicResponse musicResponse) {
            this.musicResponse = musicResponse;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStockResponse(StockResponse stockResponse) {
            this.stockResponse = stockResponse;
        }

        public void setTime_stamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setWeatherResponse(WeatherResponse weatherResponse) {
            this.weatherResponse = weatherResponse;
        }

        /**
         * Never returns null. A response element is parsed only when focus equals "stock",
         * "weather" or "music" ignoring case; any other focus, including null or "", ignores it
         * silently. If several response elements appear, the last one wins.
         */
        @NonNull
        public static BIZ_Result parseFromXml(@Nullable NodeList nodeList, String focus){
            BIZ_Result biz_result = new BIZ_Result();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "desc":
                            biz_result.desc = node.getTextContent();
                            break;
                        case "status":
                            biz_result.status = node.getTextContent();
                            break;
                        case "time_stamp":
                            // The time stamp comes from the element's date and time attributes
                            // through getTimeText, not from its text content.
                            biz_result.timeStamp = getTimeText(node);
                            break;
                        case "biz_version":
                            biz_result.bizVersion = node.getTextContent();
                            break;
                        case "response":
                            if("stock".equalsIgnoreCase(focus)){
                                biz_result.stockResponse = StockResponse.parseFromXml(node.getChildNodes());
                            } else if("weather".equalsIgnoreCase(focus)){
                                biz_result.weatherResponse = WeatherResponse.parseFromXml(node.getChildNodes());
                            } else if("music".equalsIgnoreCase(focus)){
                                biz_result.musicResponse = MusicResponse.parseFromXml(node.getChildNodes());
                            }
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown BIZ_Result Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return biz_result;
        }
    }

    /**
     * Weather reply holding a city, two datetime strings and a fixed-size forecast array.
     */
    public static class WeatherResponse{
        public String city;
        public String interestDatetime;
        public String lastUpdate;
        public WeatherForecast[] forecast;

        public WeatherResponse(){
            // Every instance starts with three empty (null) forecast slots. getForecast can
            // therefore return nulls when fewer than three forecast elements were parsed, unless
            // setForecast swapped in another array.
            this.forecast = new WeatherForecast[3];
        }

        public String getCity() {
            return this.city;
        }

        public WeatherForecast[] getForecast() {
            return this.forecast;
        }

        public String getInterest_datetime() {
            return this.interestDatetime;
        }

        public String getLast_update() {
            return this.lastUpdate;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setForecast(WeatherForecast[] weatherForecasts) {
            this.forecast = weatherForecasts;
        }

        public void setInterest_datetime(String interestDatetime) {
            this.interestDatetime = interestDatetime;
        }

        public void setLast_update(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        @NonNull
        public static WeatherResponse parseFromXml(@Nullable NodeList nodeList){
            WeatherResponse weatherResponse = new WeatherResponse();
            int count = 0;
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "city":
                            weatherResponse.city = node.getTextContent();
                            break;
                        case "interest_datetime":
                            // Both interest_datetime and last_update take the first non-empty
                            // datetime child's attributes through findDatetime, and yield "" when
                            // there is none.
                            weatherResponse.interestDatetime = findDatetime(node.getChildNodes());
                            break;
                        case "forecast":
                            // Slots fill in document order, and count only grows after a slot is
                            // written, so the fourth and later forecast elements are dropped
                            // without being logged.
                            if(count < 3) { //最多只能有三个
                                weatherResponse.forecast[count++] = WeatherForecast.parseFromXml(node.getChildNodes());
                            }
                            break;
                        case "last_update":
                            weatherResponse.lastUpdate =  findDatetime(node.getChildNodes());
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown WeatherResponse Node TAG: " + nodeName + "=" +node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return weatherResponse;
        }
    }

    /**
     * One forecast entry; every value is kept as the text the XML gave, with no numeric
     * conversion.
     */
    public static class WeatherForecast{
        public String temp;
        public String low;
        public String wind;
        public String high;
        public String humidity;
        public String datetime;
        public WeatherCondition condition;

        @NonNull
        public WeatherCondition getCondition() {
            return this.condition == null? new WeatherCondition() : this.condition;
        }

        public String getDatetime() {
            return this.datetime;
        }

        public String getHigh() {
            return this.high;
        }

        public String getHumidity() {
            return this.humidity;
        }

        public String getLow() {
            return this.low;
        }

        public String getTemp() {
            return this.temp;
        }

        public String getWind() {
            return this.wind;
        }

        public void setCondition(WeatherCondition condition) {
            this.condition = condition;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        @NonNull
        public static WeatherForecast parseFromXml(@Nullable NodeList nodeList){
            WeatherForecast weatherForecast = new WeatherForecast();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "condition":
                            weatherForecast.condition = WeatherCondition.parseFromXml(node.getChildNodes());
                            break;
                        case "wind":
                            weatherForecast.wind =node.getTextContent();
                            break;
                        case "humidity":
                            weatherForecast.humidity =node.getTextContent();
                            break;
                        case "low":
                            weatherForecast.low =node.getTextContent();
                            break;
                        case "temp":
                            weatherForecast.temp =node.getTextContent();
                            break;
                        case "high":
                            weatherForecast.high = node.getTextContent();
                            break;
                        case "datetime":
                            // Like time_stamp, this value comes from the datetime element's
                            // attributes rather than its text.
                            weatherForecast.datetime = getTimeText(node);
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown WeatherForecast Node TAG: " + nodeName + "=" +node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return weatherForecast;
        }
    }

    /**
     * Description and image references for one forecast; each XML child element of the same name
     * is copied as text.
     */
    public static class WeatherCondition{
        public String description;
        public String image;
        public String bgImage;

        public String getBg_image() {
            return this.bgImage;
        }

        public String getDescription() {
            return this.description;
        }

        public String getImage() {
            return this.image;
        }

        public void setBg_image(String bgImage) {
            this.bgImage = bgImage;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @NonNull
        public static WeatherCondition parseFromXml(@Nullable NodeList nodeList){
            WeatherCondition weatherCondition = new WeatherCondition();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "description":
                            weatherCondition.description = node.getTextContent();
                            break;
                        case "image":
                            weatherCondition.image = node.getTextContent();
                            break;
                        case "bg_image":
                            weatherCondition.bgImage = node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown WeatherCondition Node TAG: " + nodeName + "=" +node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return weatherCondition;
        }
    }

    /**
     * Stock reply; the numbers themselves sit in the nested StockData.
     */
    public static class StockResponse{
        public String category;
        public String type;
        public String code;
        public String name;
        public String url;
        public StockData data;

        public String getCategory() {
            return this.category;
        }

        public String getCode() {
            return this.code;
        }

        @NonNull
        public StockData getData() {
            return this.data == null ? new StockData() : this.data;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(StockData data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @NonNull
        public static StockResponse parseFromXml(@Nullable NodeList nodeList){
            StockResponse stockResponse = new StockResponse();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "name":
                            // The first non-empty name element is kept, and later ones are
                            // ignored. An empty name element does not block a later one.
                            if(stockResponse.name == null || stockResponse.name.length() == 0){
                                stockResponse.name = node.getTextContent();
                            }
                            break;
                        case "url":
                            stockResponse.url = node.getTextContent();
                            break;
                        case "type":
                            stockResponse.type = node.getTextContent();
                            break;
                        case "category":
                            stockResponse.category = node.getTextContent();
                            break;
                        case "code":
                            stockResponse.code = node.getTextContent();
                            break;
                        case "data":
                            stockResponse.data = StockData.parseFromXml(node.getChildNodes());
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown StockResponse Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return stockResponse;
        }
    }

    /**
     * Price fields are stored as strings. parseFromSae also derives riseValue and riseRate itself,
     * while parseFromXml copies them from the XML.
     */
    public static class StockData{
        public String mbmChartUrl;
        public String currentPrice;
        public String openingPrice;
        public String closingPrice;
        public String highPrice;
        public String lowPrice;
        public String riseValue;
        public String riseRate;
        public String updateDatetime;
        /**
         * Only parseFromSae sets this; after an XML parse it stays 0.
         */
        public int status;

        public String getClosing_price() {
            return this.closingPrice;
        }

        public String getCurrent_price() {
            return this.currentPrice;
        }

        public String getHigh_price() {
            return this.highPrice;
        }

        public String getLow_price() {
            return this.lowPrice;
        }

        public String getMbm_chart_url() {
            return this.mbmChartUrl;
        }

        public String getOpening_price() {
            return this.openingPrice;
        }

        public String getRise_rate() {
            return this.riseRate;
        }

        public String getRise_value() {
            return this.riseValue;
        }

        public int getStatus() {
            return this.status;
        }

        public String getUpdate_datetime() {
            return this.updateDatetime;
        }

        public void setClosing_price(String closingPrice) {
            this.closingPrice = closingPrice;
        }

        public void setCurrent_price(String currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setHigh_price(String highPrice) {
            this.highPrice = highPrice;
        }

        public void setLow_price(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setMbm_chart_url(String mbmChartUrl) {
            this.mbmChartUrl = mbmChartUrl;
        }

        public void setOpening_price(String openingPrice) {
            this.openingPrice = openingPrice;
        }

        public void setRise_rate(String riseRate) {
            this.riseRate = riseRate;
        }

        public void setRise_value(String riseValue) {
            this.riseValue = riseValue;
        }

        public void setUpdate_datetime(String updateDatetime) {
            this.updateDatetime = updateDatetime;
        }

        /**
         * Reads a quote already split into fields by position: index 1 opening, 2 closing, 3
         * current, 4 high, 5 low, and 30 plus 31 joined with a space as the update time. Fewer
         * than 32 fields, or a null array, returns an empty StockData. Non-numeric price or status
         * fields throw NumberFormatException from the parse calls below.
         */
        @NonNull
        public static StockData parseFromSae(@Nullable String[] splitStr){
            StockData stockData = new StockData();

            if(splitStr != null && splitStr.length >= 32) {
                stockData.updateDatetime = splitStr[30]+" "+splitStr[31];
                stockData.currentPrice = splitStr[3];
                stockData.closingPrice = splitStr[2];
                stockData.openingPrice = splitStr[1];
                stockData.highPrice = splitStr[4];
                stockData.lowPrice = splitStr[5];
                // Index 32 is optional; without it status stays 0.
                if(splitStr.length > 32) {
                    stockData.status = Integer.parseInt(splitStr[32]);
                }

                // Locale.ENGLISH keeps '.' as the decimal separator. Example: current 10.5 and
                // closing 10 give riseValue "0.500", and the next step gives riseRate "5.00%"
                // ((10.5 − 10) × 100 / 10).
                stockData.riseValue = String.format(Locale.ENGLISH, "%.3f", (Double.parseDouble(stockData.currentPrice)-Double.parseDouble(stockData.closingPrice)));
                // A zero closing price would mean dividing by zero, so riseRate is left null in
                // that case while riseValue is still set.
                if(Double.parseDouble(stockData.closingPrice) != 0) {
                    stockData.riseRate = String.format(Locale.ENGLISH, "%.2f%%", (Double.parseDouble(stockData.currentPrice) - Double.parseDouble(stockData.closingPrice)) * 100 / Double.parseDouble(stockData.closingPrice));
                }
            }

            return stockData;
        }

        /**
         * Never returns null. Each known child copies its text except update_datetime, which is
         * read from attributes through getTimeText; status is not read here.
         */
        @NonNull
        public static StockData parseFromXml(@Nullable NodeList nodeList){
            StockData stockData = new StockData();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "update_datetime":
                            stockData.updateDatetime = getTimeText(node);
                            break;
                        case "current_price":
                            stockData.currentPrice = node.getTextContent();
                            break;
                        case "opening_price":
                            stockData.openingPrice = node.getTextContent();
                            break;
                        case "closing_price":
                            stockData.closingPrice = node.getTextContent();
                            break;
                        case "high_price":
                            stockData.highPrice = node.getTextContent();
                            break;
                        case "low_price":
                            stockData.lowPrice = node.getTextContent();
                            break;
                        case "rise_value":
                            stockData.riseValue = node.getTextContent();
                            break;
                        case "rise_rate":
                            stockData.riseRate = node.getTextContent();
                            break;
                        case "mbm_chart_url":
                            stockData.mbmChartUrl = node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown StockData Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return stockData;
        }
    }

    /**
     * Music reply holding singer, song and a link text; an ms_response element is skipped during
     * parsing.
     */
    public static class MusicResponse{
        public String singer;
        public String song;
        public String moreUrl;
        public String msResponse;

        public String getMore_url() {
            return this.moreUrl;
        }

        public String getMs_response() {
            return this.msResponse;
        }

        public String getSinger() {
            return this.singer;
        }

        public String getSong() {
            return this.song;
        }

        public void setMore_url(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public void setMs_response(String msResponse) {
            this.msResponse = msResponse;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        @NonNull
        public static MusicResponse parseFromXml(@Nullable NodeList nodeList){
            MusicResponse musicResponse= new MusicResponse();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "singer":
                            musicResponse.singer = node.getTextContent();
                            break;
                        case "song":
                            musicResponse.song = node.getTextContent();
                            break;
                        case "more_url":
                            musicResponse.moreUrl = node.getTextContent();
                            break;
                        case "ms_response":
                            //ignored
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown MusicResponse Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return musicResponse;
        }
    }

    /**
     * Slot values for one request, filled from two sources. parseFromXml reads child elements;
     * parseFromJsonDocument uses the static setters for intType, naviInfo, routeCondition,
     * program, serial, poi_orig, code and name, which the XML parser never sets, apart from code,
     * serial, poi_orig and name, which it also reads.
     */
    public static class ResultObject{
        public String intType;
        public String naviInfo;
        public String name;
        public String code;
        public String topic;
        public String airline;
        public String category;
        public String modifier;
        public String price;
        public String special;
        public String amount;
        public String singer;
        public String song;
        public String nearName;
        public String nearby;
        public String playbackSource;
        public String routeCondition;
        public String head_num;
        public String tail_num;
        public String theatre;
        public String poi_orig;
        public String person;
        public String serial;
        public String actor;
        public String director;
        public String program;
        public String teleOperator;
        public ResultDateTime dateTime;
        public ResultLocation location;

        public String getActor() {
            return this.actor;
        }

        public String getAirline() {
            return this.airline;
        }

        public String getAmount() {
            return this.amount;
        }

        public String getCategory() {
            return this.category;
        }

        public String getCode() {
            return this.code;
        }

        public String getDirector() {
            return this.director;
        }

        public String getHead_num() {
            return this.head_num;
        }

        public String getIntType() {
            return this.intType;
        }

        public String getModifier() {
            return this.modifier;
        }

        public String getName() {
            return this.name;
        }

        public String getNaviInfo() {
            return this.naviInfo;
        }

        public String getNear_name() {
            return this.nearName;
        }

        public String getNearby() {
            return this.nearby;
        }

        public String getPerson() {
            return this.person;
        }

        public String getPlaybackSource() {
            return this.playbackSource;
        }

        public String getPoi_orig() {
            return this.poi_orig;
        }

        public String getPrice() {
            return this.price;
        }

        public String getProgram(){return this.program;}

        /**
         * The JSON path never creates a date-time, so after a JSON parse this always returns a
         * fresh empty ResultDateTime.
         */
        @NonNull
        public ResultDateTime getResultDateTime() {
            return this.dateTime == null ? new ResultDateTime() : this.dateTime;
        }

        /**
         * After a JSON parse the location always exists, because parseFromJsonDocument creates it,
         * though only its landmark may be filled.
         */
        @NonNull
        public ResultLocation getResultLocation() {
            return this.location == null ? new ResultLocation() : this.location;
        }

        @NonNull
        public String getRouteCondition() {
            // Unlike most getters here, a missing route condition comes back as "" rather than
            // null.
            return this.routeCondition == null ? "" : this.routeCondition;
        }

        public String getSerial() {
            return this.serial;
        }

        public String getSinger() {
            return this.singer;
        }

        public String getSong() {
            return this.song;
        }

        public String getSpecial() {
            return this.special;
        }

        public String getTail_num() {
            return this.tail_num;
        }

        public String getTele_operator() {
            return this.teleOperator;
        }

        public String getTheatre() {
            return this.theatre;
        }

        public String getTopic() {
            return this.topic;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setHead_num(String head_num) {
            this.head_num = head_num;
        }

        public void setIntType(String intType) {
            this.intType = intType;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNaviInfo(String naviInfo) {
            this.naviInfo = naviInfo;
        }

        public void setNear_name(String nearName) {
            this.nearName = nearName;
        }

        public void setNearby(String nearby) {
            this.nearby = nearby;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public void setPlaybackSource(String playbackSource) {
            this.playbackSource = playbackSource;
        }

        public void setPoi_orig(String poi_orig) {
            this.poi_orig = poi_orig;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setResultDateTime(ResultDateTime dateTime) {
            this.dateTime = dateTime;
        }

        public void setResultLocation(ResultLocation location) {
            this.location = location;
        }

        public void setRouteCondition(String routeCondition) {
            this.routeCondition = routeCondition;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setSong(String song) {
            this.song = song;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setTail_num(String tail_num) {
            this.tail_num = tail_num;
        }

        public void setTele_operator(String teleOperator){ this.teleOperator = teleOperator;}

        public void setTheatre(String theatre) {
            this.theatre = theatre;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        /**
         * The static setters here write the field directly on the object passed in and are what
         * the JSON path uses; a null object throws NullPointerException.
         */
        public static void setNameOf(ResultObject resultObject, String name) {
            resultObject.name = name;
        }

        public static void setProgramOf(ResultObject resultObject, String program){resultObject.program = program;}

        public static void setCodeOf(ResultObject resultObject, String code){resultObject.code = code;}

        public static void setLocationOf(ResultObject resultObject, ResultLocation resultLocation) {
            resultObject.location = resultLocation;
        }

        /**
         * Never returns null. A repeated element overwrites the earlier value, except name, where
         * the first non-empty value is kept.
         */
        @NonNull
        public static ResultObject parseFromXml(@Nullable NodeList nodeList){
            ResultObject resultObject =  new ResultObject();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "special":
                            resultObject.special = node.getTextContent();
                            break;
                        case "nearby":
                            resultObject.nearby = node.getTextContent();
                            break;
                        case "near_name":
                            resultObject.nearName = node.getTextContent();
                            break;
                        case "location":
                            resultObject.location = ResultLocation.parseFromXml(node.getChildNodes());
                            break;
                        case "airline":
                            resultObject.airline = node.getTextContent();
                            break;
                        case "theatre":
                            resultObject.theatre = node.getTextContent();
                            break;
                        case "topic":
                            resultObject.topic = node.getTextContent();
                            break;
                        case "category":
                            resultObject.category = node.getTextContent();
                            break;
                        case "serial":
                            resultObject.serial = node.getTextContent();
                            break;
                        case "person":
                        {
                            resultObject.person = node.getTextContent();
                            break;
                        }
                        case "modifier":
                            resultObject.modifier = node.getTextContent();
                            break;
                        case "price":
                            resultObject.price = node.getTextContent();
                            break;
                        case "amount":
                            resultObject.amount = node.getTextContent();
                            break;
                        case "singer":
                            resultObject.singer = node.getTextContent();
                            break;
                        case "actor":
                            resultObject.actor = node.getTextContent();
                            break;
                        case "name":
                            if(resultObject.name == null || resultObject.name.length() == 0){
                                resultObject.name = node.getTextContent();
                            }
                            break;
                        case "code":
                            resultObject.code = node.getTextContent();
                            break;
                        case "poi_orig":
                            resultObject.poi_orig = node.getTextContent();
                            break;
                        case "datetime":
                            // Date-time is read from child elements (date, time, date_orig),
                            // unlike formatTimeNode, which reads attributes.
                            resultObject.dateTime = ResultDateTime.parseFromXml(node.getChildNodes());
                            break;
                        case "tail_num":
                            resultObject.tail_num = node.getTextContent();
                            break;
                        case "head_num":
                            resultObject.head_num = node.getTextContent();
                            break;
                        case "director":
                            resultObject.director = node.getTextContent();
                            break;
                        case "tele_operator":
                            resultObject.teleOperator = node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown ResultObject Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return resultObject;
        }

        public static void setIntTypeOf(ResultObject resultObject, String intType){
            resultObject.intType = intType;
        }

        public static void setNaviInfoOf(ResultObject resultObject, String naviInfo){
            resultObject.naviInfo = naviInfo;
        }

        public static void setRouteConditionOf(ResultObject resultObject, String routeCondition){
            resultObject.routeCondition = routeCondition;
        }

        public static void setSerialOf(ResultObject resultObject, String serial){
            resultObject.serial = serial;
        }

        public static void setPoiOrigOf(ResultObject resultObject, String poi_orig){
            resultObject.poi_orig = poi_orig;
        }


        /**
         * Returns the raw field, which may be null; the instance getter getResultLocation
         * substitutes a default instead.
         */
        public static ResultLocation locationOf(ResultObject resultObject){
            return resultObject.location;
        }
    }

    /**
     * Date-time slot read from child element text by parseFromXml; a time_orig element is read and
     * not stored.
     */
    public static class ResultDateTime{
        public String date;
        public String date_orig;
        public String time;

        public String getDate() {
            return this.date;
        }

        public String getDate_orig() {
            return this.date_orig;
        }

        public String getTime() {
            return this.time;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDate_orig(String date_orig) {
            this.date_orig = date_orig;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTime_orig(String time_orig) {
        }

        @NonNull
        public static ResultDateTime parseFromXml(@Nullable NodeList nodeList){
            ResultDateTime dateTime = new ResultDateTime();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "date":
                            dateTime.date = node.getTextContent();
                            break;
                        case "time":
                            dateTime.time = node.getTextContent();
                            break;
                        case "date_orig":
                            dateTime.date_orig = node.getTextContent();
                            break;
                        case "time_orig":
                            node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown ResultDateTime Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }

            return dateTime;
        }
    }

    /**
     * Place slot; parseFromXml copies each child element into the field of the same name, and the
     * JSON path fills only the landmark.
     */
    public static class ResultLocation{
        public String country;
        public String province;
        public String province_s;
        public String city;
        public String city_s;
        public String area;
        public String area_s;
        public String landmark;

        public String getArea() {
            return this.area;
        }

        public String getArea_s() {
            return this.area_s;
        }

        public String getCity() {
            return this.city;
        }

        public String getCity_s() {
            return this.city_s;
        }

        public String getCountry() {
            return this.country;
        }

        public String getLandmark() {
            return this.landmark;
        }

        public String getProvince() {
            return this.province;
        }

        public String getProvince_s() {
            return this.province_s;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setArea_s(String area_s) {
            this.area_s = area_s;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_s(String city_s) {
            this.city_s = city_s;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvince_s(String province_s) {
            this.province_s = province_s;
        }

        @NonNull
        public static ResultLocation parseFromXml(@Nullable NodeList nodeList){
            ResultLocation location = new ResultLocation();
            if(nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName().toLowerCase();
                    switch (nodeName){
                        case "country":
                            location.country = node.getTextContent();
                            break;
                        case "province_s":
                            location.province_s = node.getTextContent();
                            break;
                        case "province":
                            location.province = node.getTextContent();
                            break;
                        case "city":
                            location.city = node.getTextContent();
                            break;
                        case "city_s":
                            location.city_s = node.getTextContent();
                            break;
                        case "area":
                            location.area = node.getTextContent();
                            break;
                        case "area_s":
                            location.area_s = node.getTextContent();
                            break;
                        case "landmark":
                            location.landmark = node.getTextContent();
                            break;
                        default:
                            if(!"#text".equalsIgnoreCase(nodeName)) {
                                L.e(TAG, "unknown ResultLocation Node TAG: " + nodeName + "=" + node.getTextContent());
                            }
                            break;
                    }
                }
            }
            return location;
        }

        public static void setLandmarkOf(ResultLocation location, String landmark){
            location.landmark = landmark;
        }
    }

    /**
     * Converts a string of Chinese numerals into an int by writing one decimal digit per slot into
     * an eight-slot buffer, scanning from the right.
     */
    public static class HanziToNumber {

        public static final Map<Character, Integer> digit = new HashMap<>();//0-9
        /**
         * Each value is how many places left of the current section's units slot a following digit
         * belongs: 1 for tens, 2 for hundreds, 3 for thousands.
         */
        public static final Map<Character, Integer> position = new HashMap<>();

        static {
            digit.put('零', 0);
            digit.put('一', 1);
            digit.put('二', 2);
            digit.put('三', 3);
            digit.put('四', 4);
            digit.put('五', 5);
            digit.put('六', 6);
            digit.put('七', 7);
            digit.put('八', 8);
            digit.put('九', 9);
            position.put('十', 1);
            position.put('百', 2);
            position.put('千', 3);
        }

        //解析中文数字
        public static int toNumber(String s) {
            int currentIndex = 7;//当前解析的阿拉伯数字在数组中应填充的位置
            // Index of the units slot for the section being read: 7 below the ten-thousands mark,
            // and 3 once a '万' has been passed.
            int position_start = 7;
            char hanzi[] = s.toCharArray();
            char num[] = new char[8];
            // Reading right to left means the units digit comes first, and a position character
            // moves the write slot left before the digit in front of it is read.
            for (int i = hanzi.length - 1; i >= 0; i--) {
                if(hanzi[i] == '万') {
                    // Everything to the left of '万' belongs to the ten-thousands section. For
                    // "一万", '万' sets both indexes to 3, '一' writes 1 into slot 3, and the buffer
                    // reads "00010000", which is 10000.
                    position_start = currentIndex = 3;
                } else {
                    Integer digitValue = digit.get(hanzi[i]);
                    int n = digitValue == null ? -1 : digitValue;
                    if (n == 0) {
                        // A zero writes nothing and leaves its slot at 0, so "一百零五" gives 105.
                        continue;
                    } else if (n == -1) {
                        Integer positionValue = position.get(hanzi[i]);//10/100
                        n = positionValue == null ? -1 : positionValue;
                        if (n == -1) {
                            // Any character outside the two maps and '万' ends the parse with a
                            // RuntimeException naming the index and character. Input from
                            // indexPattern only contains mapped characters, so that caller never
                            // reaches this.
                            throw new RuntimeException("\"" + s + "\"" + "中存在无法解析的字符: " + i + ":" + hanzi[i]);
                        }
                        // For the lower section, ten, hundred and thousand give indexes 6, 5 and
                        // 4, where the digit read next is written. For "三百", '百' sets index 5 and
                        // '三' writes 3 there, giving 300.
                        currentIndex = position_start - n;
                        // Only the tens place receives an implicit 1. For "十二", '二' fills slot 7
                        // and '十' puts 1 in slot 6, giving 12; for "二十", the leading '二'
                        // overwrites that 1, giving 20.
                        if (currentIndex == 6) {
                            //"十"前没有数字时，十位补1
                            num[currentIndex] = 1;
                        }
                        continue;
                    } else {
                        // currentIndex moves only on a position character or '万', so two numerals
                        // in a row write the same slot and the leftmost one is what remains.
                        num[currentIndex] = (char) n;
                        continue;
                    }
                }
            }
            for (int i = 0; i < 8; i++) {
                num[i] += 48;//将0~9的byte值转化为ACSII码，小技巧，在ASCII码表中 "0" = 48,"1" = 49,"2" = 50......
            }
            // parseInt drops the leading zeros, so "00000012" becomes 12. Eight digits peak at
            // 99999999, which fits in an int.
            return Integer.parseInt(new String(num));
        }
    }

    /**
     * Group of words replaced by one main word during XML raw-text cleanup; the similar words are
     * tried in list order.
     */
    public static class SimilarSoundingClass{
        public String mainWord;
        public ArrayList similarWords;

        public SimilarSoundingClass(String mainWord, String[] similars) {
            this.similarWords = new ArrayList();
            this.mainWord = mainWord;
            // The array is copied into the group's own list. A null array throws
            // NullPointerException from Arrays.asList.
            this.similarWords.addAll(Arrays.asList(similars));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SimilarSoundingClass that = (SimilarSoundingClass) o;
            return mainWord.equals(that.mainWord);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mainWord);
        }

        public String getMainWord() {
            return this.mainWord;
        }

        /**
         * Hands back the internal list rather than a copy, so changes made through it affect later
         * parses.
         */
        public List<String> getSimilarWords(){
            return this.similarWords;
        }
    }
}
