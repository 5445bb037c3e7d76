/*
 * Holds one phone contact's fields plus the search-match state (matched text, start index, match
 * length, match type and pinyin units) used to rank results. Instances move between components as
 * a Parcelable, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. Static comparators order lists by sort key, starred value, leading digit, share of the
 * name matched, or match start index. They are shared by all callers and can be replaced through
 * static setters.
 */
package net.fennora.sytaren.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;

public class CustomContact implements Parcelable, Serializable {
    @Nullable
    private String number;
    @Nullable
    private String name;
    @Nullable
    private String starred;
    @Nullable
    private String bitmapUri;
    @Nullable
    private String sortkey;
    /**
     * Buffer holding the matched text. It may be the same object the caller passed to
     * setmMatchKeywords(StringBuffer), and both the String overload and clearMatchKeywords edit it
     * in place.
     */
    @Nullable
    private StringBuffer matchKeywords;
    /**
     * matchStartIndex is the key for mMacthNumberComparator, and compareL divides matchLength by
     * the name length.
     */
    private int matchStartIndex;
    private int matchLength;
    private int type;
    @Nullable
    private String checked;
    private int postion;
    private int vip;

    /**
     * Created empty on first read by getPinyinUnitList, so that getter returns a list even when
     * none was set.
     */
    @Nullable
    private List<PinyinUnit> pinyinUnitList;

@Nullable
    public String getmStarred() {
        return starred;
    }

    public void setmStarred(String starred) {
        this.starred = starred;
    }


    /**
     * Written to the parcel by ordinal, so reordering or inserting constants changes how existing
     * parcels decode.
     */
    public enum SearchByType {
        SearchByNull,
        SearchByName,
        SearchByPhoneNumber
    }

    @Nullable
    private SearchByType searchByType;

    /**
     * Collator for the Chinese locale, held statically and replaceable through
     * setmChineseComparator.
     */
    private static Comparator<Object> chineseComparator = Collator.getInstance(Locale.CHINA);
    /**
     * Orders by String.compareTo on sortkey, that is by UTF-16 code unit. If either sortkey is
     * null, the pair compares equal.
     */
    public static Comparator<CustomContact> mSortKeyComparator = new Comparator<CustomContact>() {

        @Override
        public int compare(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
            if (rhs.getSortkey() != null && lhs.getSortkey() != null) {
                return lhs.getSortkey().compareTo(rhs.getSortkey());
            } else {
                return 0;
            }
        }
    };


    /**
     * The arguments are swapped in compareTo, so starred values sort in descending string order,
     * for example "1" before "0". A null on either side compares equal.
     */
    public static Comparator<CustomContact> mStarredComparator = new Comparator<CustomContact>() {

        @Override
        public int compare(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
            if (rhs.getmStarred() != null && lhs.getmStarred() != null) {
                return rhs.getmStarred().compareTo(lhs.getmStarred());
            } else {
                return 0;
            }
        }
    };

    /**
     * Delegates to compareSortKey, which places names that begin with a digit after the others.
     */
    public static Comparator<CustomContact> mDigitComparator = new Comparator<CustomContact>() {
        @Override
        public int compare(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
            return compareSortKey(lhs, rhs);
        }
    };

    /**
     * Puts contacts whose whole name was matched (per compareL) before partial matches. Every
     * other pair compares equal.
     */
    public static Comparator<CustomContact> mMacthNameComparator = new Comparator<CustomContact>() {
        @Override
        public int compare(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
            if (compareL(lhs, rhs) == 0) {
                return 0;
            } else {
                return compareL(lhs, rhs);
            }
        }
    };

    /**
     * Ascending by matchStartIndex, so a hit nearer the start ranks first.
     */
    public static Comparator<CustomContact> mMacthNumberComparator = new Comparator<CustomContact>() {
        @Override
        public int compare(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
            return compareP(lhs.getmMatchStartIndex(), rhs.getmMatchStartIndex());
        }
    };

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomContact> CREATOR = new Parcelable.Creator<CustomContact>() {
        @NonNull
        public CustomContact createFromParcel(@NonNull Parcel in) {
            return new CustomContact(in);
        }

        @NonNull
        public CustomContact[] newArray(int size) {
            return new CustomContact[size];
        }
    };

    public CustomContact() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A field added to one method must
     * be added at the same position in the other, or every later value lands in the wrong field.
     */
    public CustomContact(@NonNull Parcel in) {
        number = in.readString();
        sortkey = in.readString();
        matchKeywords = (StringBuffer) in.readSerializable();
        postion = in.readInt();
        vip = in.readInt();
        matchStartIndex = in.readInt();
        name = in.readString();
        matchLength = in.readInt();
        starred = in.readString();
        bitmapUri = in.readString();
        checked = in.readString();
        pinyinUnitList = in.createTypedArrayList(PinyinUnit.CREATOR);
        int tmpMSearchByType = in.readInt();
        // -1 stands for a null searchByType; any other value is an ordinal into
        // SearchByType.values().
        searchByType = tmpMSearchByType == -1 ? null : SearchByType.values()[tmpMSearchByType];
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Nullable
    public String getBitmapUri() {
        return bitmapUri;
    }

    public void setBitmapUri(String bitmapUri) {
        this.bitmapUri = bitmapUri;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    @Nullable
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Nullable
    public String getSortkey() {
        return sortkey;
    }

    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    public String getChecked() {
        return checked;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Empties the existing buffer rather than dropping it, so anyone holding the same StringBuffer
     * sees the clear. Does nothing when no buffer is set.
     */
    public void clearMatchKeywords() {
        if (matchKeywords != null)
            matchKeywords.delete(0, matchKeywords.length());
    }

    /**
     * Stores the given buffer itself, so later edits through either reference show up in both.
     */
    public void setmMatchKeywords(@Nullable StringBuffer keywords) {
        this.matchKeywords = keywords;
    }

    /**
     * Copies the text into the current buffer. When no buffer has been set, the call has no effect
     * and matchKeywords stays null.
     */
    public void setmMatchKeywords(String keywords) {
        if (matchKeywords != null) {
            matchKeywords.delete(0, matchKeywords.length());
            matchKeywords.append(keywords);
        }
    }

    @Nullable
    public StringBuffer getmMatchKeywords() {
        return matchKeywords;
    }

    public int getmMatchStartIndex() {
        return matchStartIndex;
    }

    public void setmMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    public int getmMatchLength() {
        return matchLength;
    }

    public void setmMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    @Nullable
    public SearchByType getmSearchByType() {
        return searchByType;
    }

    public void setmSearchByType(SearchByType searchByType) {
        this.searchByType = searchByType;
    }


    /**
     * Plain three-way int comparison that returns only -1, 0 or 1.
     */
    public static int compareP(int lhs, int rhs) {
        if (lhs < rhs) {
            return -1;
        } else if (lhs == rhs) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 when only lhs's match covers its whole name, 1 when only rhs's does, and 0
     * otherwise. Among partial matches, the size of the ratio therefore plays no part.
     */
    public static int compareL(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
        int lhsNameLength = 0;
        int rhsNameLength = 0;
        int lhsMatchLength = 0;
        int rhsMatchLength = 0;
        if (lhs.getName() != null) {
            lhsNameLength = lhs.getName().length();
        }

        if (rhs.getName() != null) {
            rhsNameLength = rhs.getName().length();
        }

        lhsMatchLength = lhs.getmMatchLength();
        rhsMatchLength = rhs.getmMatchLength();

        // For example, the name "Lina" with matchLength 4 gives 1.0, while matchLength 2 gives
        // 0.5. A null name counts as length 0.
        float lhsMatchRatio = lhsMatchLength / (lhsNameLength * 1.0F);
        float rhsMatchRatio = rhsMatchLength / (rhsNameLength * 1.0F);
        if (lhsMatchRatio == 1.0F) {
            if (rhsMatchRatio != 1.0F)
                return -1;
        } else {
            if (rhsMatchRatio == 1.0F)
                return 1;
        }
        return 0;
    }

    /**
     * Returns 1 when only lhs's name starts with a digit, and -1 when only rhs's does. Any other
     * case, including a null lhs name, compares equal.
     */
    public static int compareSortKey(@NonNull CustomContact lhs, @NonNull CustomContact rhs) {
        if (lhs.getName() != null) {
            if (startsWithDigit(lhs.getName())) {
                return startsWithDigit(rhs.getName()) ? 0 : 1;
            }

            if (startsWithDigit(rhs.getName())) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * Returns false for null or empty input, which lets compareSortKey pass rhs's name without a
     * null check.
     */
    private static boolean startsWithDigit(@Nullable String s) {
        return s != null && !s.isEmpty() && Character.isDigit(s.charAt(0));
    }


    @Override
    public String toString() {
        return "CustomContact{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Equal only when this contact's number and name are both non-null and match the other's, with
     * the name compared ignoring case. A null number or name on this side gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomContact) {

            CustomContact contact = (CustomContact) obj;

            if (number != null && number.equals(contact.getNumber())) {
                if (name != null && name.equalsIgnoreCase(contact.getName())) {
                    return true;
                }
            }

        }
        return false;
    }

    @Nullable
    public List<PinyinUnit> getPinyinUnitList() {
        if (pinyinUnitList == null) {
            pinyinUnitList = new ArrayList<>();
        }
        return pinyinUnitList;
    }

    public void setPinyinUnitList(List<PinyinUnit> pinyinUnits) {
        this.pinyinUnitList = pinyinUnits;
    }

    /**
     * This order is the parcel format and must mirror the Parcel constructor field for field.
     * matchKeywords is written through Java serialization.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(sortkey);
        dest.writeSerializable(matchKeywords);
        dest.writeInt(postion);
        dest.writeInt(vip);
        dest.writeInt(matchStartIndex);
        dest.writeString(name);
        dest.writeInt(matchLength);
        dest.writeString(starred);
        dest.writeString(bitmapUri);
        dest.writeString(checked);
        dest.writeTypedList(pinyinUnitList);
        dest.writeInt(searchByType == null ? -1 : searchByType.ordinal());
        dest.writeInt(type);
    }

    /**
     * These getters and setters work on static fields, so a replacement affects every later sort
     * in the process, not just one list.
     */
    public static Comparator<CustomContact> getmSortKeyComparator() {
        return mSortKeyComparator;
    }

    public static void setmSortKeyComparator(Comparator<CustomContact> sortKeyComparator) {
        mSortKeyComparator = sortKeyComparator;
    }

    public static Comparator<CustomContact> getmStarredComparator() {
        return mStarredComparator;
    }

    public static void setmStarredComparator(Comparator<CustomContact> starredComparator) {
        mStarredComparator = starredComparator;
    }

    public static Comparator<CustomContact> getmDigitComparator() {
        return mDigitComparator;
    }

    public static void setmDigitComparator(Comparator<CustomContact> digitComparator) {
        mDigitComparator = digitComparator;
    }

    public static Comparator<CustomContact> getmMacthNameComparator() {
        return mMacthNameComparator;
    }

    public static void setmMacthNameComparator(Comparator<CustomContact> macthNameComparator) {
        mMacthNameComparator = macthNameComparator;
    }

    public static Comparator<CustomContact> getmMacthNumberComparator() {
        return mMacthNumberComparator;
    }

    public static void setmMacthNumberComparator(Comparator<CustomContact> macthNumberComparator) {
        mMacthNumberComparator = macthNumberComparator;
    }


    public static void setmChineseComparator(Comparator<Object> chineseComparator) {
        CustomContact.chineseComparator = chineseComparator;
    }

    public static Comparator<Object> getmChineseComparator() {
        return chineseComparator;
    }
}
