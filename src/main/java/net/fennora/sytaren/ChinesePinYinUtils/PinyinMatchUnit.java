/*
 * Turns a phrase into a comparable pinyin form and scores it against another such phrase. The
 * constructor strips punctuation and whitespace into text, optionally collapses 什么 into a *
 * wildcard to give processedString, and hands processedString and the units list to PinyinUtil.
 * SimilarityWith first tries whole-string equality, then, for wildcard phrases, compares the
 * pieces around * with matching slices of the other phrase, and otherwise averages
 * position-by-position scores from PinyinUnit. containPinyin slides the other phrase over this one
 * to find the best contained match. similarityForApp scores an in-order subsequence match with a
 * looser threshold.
 */
package net.fennora.sytaren.ChinesePinYinUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * @description: Pinyin representation of a string, used for fuzzy matching.
 */
@SuppressWarnings({"Duplicates", "unused"})
public class PinyinMatchUnit {
    public static final float STANDARD_PHONE_SIMILAR = 0.8f;
    // input string with punctuation and whitespace removed
    public String text;
    // Same as text unless substitution is on; then each 什么 becomes * and runs of * shrink to one,
    // and SimilarityWith splits on that *.
    public String processedString; // fill *, this is practical match string
    // Passed to PinyinUtil together with processedString in the constructor; the comparison
    // methods index it by position.
    public ArrayList<PinyinUnit> units = new ArrayList<>();
    // Set only by the constructor; SimilarityWith reads it to decide whether a * in
    // processedString is treated as a wildcard.
    public boolean substituteFlag;

    public PinyinMatchUnit(String GrammarText) {
        this(GrammarText, false);
    }

    // GrammarText will be converted into candidate string
    public PinyinMatchUnit(String GrammarText, boolean substitute) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+"); // chinese

        // \p{Punct} includes *, so a * typed in the input is removed here and any * left in
        // processedString comes from the 什么 replacement.
        GrammarText = GrammarText.replaceAll("\\p{Punct}|\\p{Space}", "");
        text = GrammarText;
        substituteFlag = substitute;
        if (substitute) {
            GrammarText = GrammarText.replace("什么", "*");
            // One replace pass turns *** into **, so it repeats until no pair is left; e.g. 什么什么什么
            // becomes ***, then **, then *.
            while (GrammarText.contains("**")) {
                GrammarText = GrammarText.replace("**", "*");
            }
        } else {
            GrammarText = text;
        }

        processedString = GrammarText;
        PinyinUtil.chineseStringToPinyinUnit(processedString, units);
    }

    // Splits at the first occurrence of key only and drops that character; e.g. "ab*cd*" gives
    // ["ab", "cd*"] and "*x" gives ["", "x"]. A string without key comes back as a one-element
    // array, which callers test through length.
    public static String[] splitFirst(String str, char key) {
        int pos = str.indexOf(key);
        if (pos == -1) {
            String[] ret = new String[1];
            ret[0] = str;

            return ret;
        }
        String[] ret = new String[2];
        ret[0] = str.substring(0, pos); // front part return
        ret[1] = str.substring(pos + 1); // skip the key character itself
        return ret;
    }

    // Running state for similarityForApp: position is not reset between this phrase's units, so
    // each candidate unit is consumed once and matches must appear in order.
    public class PinYinMatcher {

        public int position = 0; // 当前处理到的字符位置
        public double score = 0;
        public int matchCount = 0;
        public int total = 0;
    }

    // Scores how well this phrase fits into unit as an in-order subsequence. After the
    // whole-string checks, each unit of this phrase must find a later candidate unit scoring at
    // least 0.7 in similarityWithApp, or the result is 0. The value returned is matched units over
    // candidate units: if this phrase has 2 units, both match, and the candidate has 4, the score
    // is 2/4 = 0.5.
    public double similarityForApp(PinyinMatchUnit unit) {
        if (unit == null)
            return 0.0;

        // important, use string more match the better
        if (unit.text.equalsIgnoreCase(text))
            return 1.0;

        // Cross checks between the raw and processed forms score just under 1.0, so an exact text
        // match ranks above them.
        if (unit.text.equalsIgnoreCase(processedString))
            return 0.9999;

        if (unit.processedString.equalsIgnoreCase(text))
            return 0.9999;

        if (unit.processedString.equalsIgnoreCase(processedString))
            return 0.999d;


        // PinyinUnit index
        PinyinMatchUnit searchUto = this;
        PinyinMatchUnit matchUto = unit;
        PinYinMatcher matchRet = new PinYinMatcher();
        // TODO 注意文法串含有 * 的情况
        do{
            ArrayList<PinyinUnit> rawPinyinUnit = searchUto.units;
            ArrayList<PinyinUnit> candidatePinyinUnit = matchUto.units;
            if (rawPinyinUnit == null || candidatePinyinUnit == null) {
                break;
            }
            if (rawPinyinUnit.isEmpty() || candidatePinyinUnit.isEmpty()) {
                break;
            }

            matchRet.total = candidatePinyinUnit.size();

            double searchD;
            boolean stringMatch;
            for (PinyinUnit um: rawPinyinUnit) {
                stringMatch = false;
                while (matchRet.position < candidatePinyinUnit.size()) {
                    // TODO 特殊参数的拼音 如2变二
                    searchD = um.similarityWithApp(candidatePinyinUnit.get(matchRet.position++));
                    if (searchD >= 0.7f) {
                        matchRet.matchCount++; // TODO should this one add
                        // A score of 0 means no match yet; after the first match it holds the
                        // lowest similarity seen, which is at least 0.7.
                        if (matchRet.score == 0.0) {
                            matchRet.score = searchD;
                        } else {
                            matchRet.score = Math.min(matchRet.score, searchD);
                        }
                        stringMatch = true;
                        break;
                    }
                }
                // A unit of this phrase with no match among the remaining candidate units fails
                // the whole phrase.
                if (!stringMatch) {
                    matchRet.score = 0.0;
                    break;
                }
            }

        } while (false);

        if (matchRet.score < 0.7f)
            return 0.0;

        // The 1.0f factor makes the division floating point; integer division would turn every
        // partial match into 0.
        return 1.0f * matchRet.matchCount/ matchRet.total;
    }

    /**
     * This is to return the degree of similarity with the specified string.
     * @param in another pinyinMatchUnit
     * @return the similarity. If two pinyin match unit of the Chinese is written the same,
     * the result is 1. Otherwise, a number greater than or equal to 0, less than 1, subject
     * to {@link PinyinUnit#SimilarityWith(PinyinUnit)}'s return value.
     */
    public double SimilarityWith(PinyinMatchUnit in){
        if (in == null)
            return 0.0;
        if (in.text.equalsIgnoreCase(this.text))
            return 1.0;

        if (in.text.equalsIgnoreCase(this.processedString))
            return 0.9999;

        if (in.processedString.equalsIgnoreCase(this.text))
            return 0.9999;

        if (in.processedString.equalsIgnoreCase(this.processedString))
            return 0.999d;


        // Wildcard handling applies only when this object is the pattern built with substitution;
        // a * in the other phrase is not treated as a wildcard here.
        if(substituteFlag && processedString.length() > 0){
            // there is match in *
            String[] k =  splitFirst(processedString, '*');
            if(k.length > 1){
                // The pattern starts with *: it is either *X* (another * follows) or *X.
                if( k[0].length() == 0){
                    int pos = k[1].indexOf('*');
                    if(pos != -1){
                        // * is in the last
                        if(pos != k[1].length() - 1){
                            throw new UnsupportedOperationException("unsupported format: " + processedString);
                        }
                        int len = k[1].length()-1;
                        // cu is the middle piece X, and len is its length in characters; each
                        // window of in.processedString of that length is compared with it.
                        PinyinMatchUnit cu = new PinyinMatchUnit(k[1].substring(0, pos), true);
                        double result = 0.0;
                        String matchString;
                        // Windows start at index 1, so the first character of in can never be part
                        // of the match; with a length of 5 and len 2 the windows begin at 1, 2 and
                        // 3.
                        for(int u = 1; u < in.processedString.length() - 1
                                && u + len <= in.processedString.length(); u++){
                            matchString = in.processedString.substring(u, u + len);
                            PinyinMatchUnit su = new PinyinMatchUnit(matchString, false);
                            // su is built without substitution, so this recursive call skips the
                            // wildcard branch and compares unit by unit. The best window wins, and
                            // the search stops early on a perfect 1.0.
                            double matchValue = su.SimilarityWith(cu);
                            if(matchValue > result){
                                result = matchValue;
                                if(result == 1.0){
                                    break;
                                }
                            }
                        }
                        return result;
                    }else if(in.processedString.length() > k[1].length()
                            || (in.processedString.length() == k[1].length()
                            && in.text.length() > k[1].length()))
                    {
                        // pure match model
                        String matchString = in.processedString.substring(in.processedString.length() - k[1].length());
                        PinyinMatchUnit su = new PinyinMatchUnit(matchString);
                        PinyinMatchUnit cu = new PinyinMatchUnit(k[1], true);
                        return cu.SimilarityWith(su);
                    }
                }else if(k.length > 1 && k[1].length() == 0)
                {
                    if(in.processedString.length() > k[0].length()
                            || (in.processedString.length() == k[0].length()
                            && in.text.length() > k[0].length()))
                    {
                        String matchString = in.processedString.substring(0, k[0].length());
                        PinyinMatchUnit su = new PinyinMatchUnit(matchString);
                        PinyinMatchUnit cu = new PinyinMatchUnit(k[0]);
                        return cu.SimilarityWith(su);
                    }
                }
                // Pattern X*Y, also reached when the cases above fail their length tests. Each
                // piece is checked against in's length on its own, so the prefix and suffix may
                // overlap: ab*cd against abc compares ab with ab and cd with bc, and the two
                // scores are averaged.
                if(in.processedString.length() > k[0].length()
                        || (in.processedString.length() == k[0].length()
                        && in.text.length() > k[0].length())){
                    if(in.processedString.length() > k[1].length()
                            || (in.processedString.length() == k[1].length()
                            && in.text.length() > k[1].length()))
                    {
                        // pure match model
                        String matchString = in.processedString.substring(0, k[0].length());
                        PinyinMatchUnit su = new PinyinMatchUnit(matchString);
                        PinyinMatchUnit cu = new PinyinMatchUnit(k[0]);
                        double s1 = cu.SimilarityWith(su);
                        matchString = in.processedString.substring(in.processedString.length() - k[1].length());
                        su = new PinyinMatchUnit(matchString);
                        cu = new PinyinMatchUnit(k[1], true);
                        double s2 = cu.SimilarityWith(su);
                        return (s1 + s2) / 2;
                    }
                }
            }
        }

        // Without a usable wildcard result, both phrases must have the same number of units and
        // every position must score at least 0.8. The result is the mean; e.g. scores of 1.0 and
        // 0.8 give 0.9.
        if(in.units.size() != this.units.size())
            return 0.0;

        double s;
        double sum = 0.0;
        // TODO agtrJoDz* 中 Jo是否可以匹配
        for(int i = 0; i < this.units.size(); ++i){
            s = in.units.get(i).SimilarityWith(this.units.get(i));
            if(s >= 0.8) {
                sum += s;
            }else{
                return 0.0;
            }
        }

        if(this.units.size() > 0)
            return sum / this.units.size();

        return 0.0;
    }


    /**
     * Determine whether the text object of the input parameter G is contained in this object.
     * The match degree is between 0 and 1, 0 means the complete match is not reached, 1 means
     * the complete match is reached. The floating-point number represents the minimum similarity.
     * @param in another pinyinMatchUnit
     * @return should be between 0..1, this processedString contains target processedString
     */
    public synchronized double containPinyin(PinyinMatchUnit in){
        // An empty target counts as fully contained.
        if(in.processedString == null || in.processedString.length() == 0)
            return 1;

        // The whole-phrase score, including wildcard handling, is the starting best; a window
        // score replaces it only when higher.
        double value = this.SimilarityWith(in); // * will be concerned
        int srclen = this.units.size();
        int cmplen = in.units.size();
        double k;
        // Slides in's units over this object's units one position at a time. When in has more
        // units than this, no window exists and the whole-phrase score is returned.
        for(int s = 0; s <= srclen - cmplen; ++s){
            k = 0;
            boolean containnot = false;
            for(int d = 0; d < cmplen; ++d) {
                // PinyinUnit.SimilarityWith returns only 0, 0.8, 0.9 or 1.0, so each pair either
                // adds to the window or voids it.
                double u = in.units.get(d).SimilarityWith(this.units.get(s + d));
                if (u >= 0.8) {
                    k += u;
                }else if (u == 0) {
                    containnot = true;
                    break;
                }
            }
            if(!containnot && cmplen > 0) {
                // The window score is the average; e.g. unit scores of 1.0 and 0.9 give 0.95. A
                // perfect 1.0 ends the search at once.
                k /= cmplen;
                if (k > value) {
                    if(k == 1.0)
                        return 1;
                    else
                        value = k;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        // Returns the punctuation-free text, not the wildcard form.
        return  text;
    }
}
