/*
 * Holds five public attribute id arrays, built once in the static initializer when the class is
 * first initialized.
 */
package ui.styleable;

// Attribute id arrays for the color-state-list item, font family and gradient resource tags
public abstract class ThemeAttributes {
    /**
     * The values in every array ascend, and adding an entry in the middle shifts the positions of
     * all later entries.
     */
    public static final int[] COLOR_STATE_LIST_ITEM;
    public static final int[] FONT_FAMILY;
    public static final int[] FONT_FAMILY_FONT;
    public static final int[] GRADIENT_COLOR;
    public static final int[] GRADIENT_COLOR_ITEM;

    static {
        // Each array is assigned to its field before its elements are written, but all writes
        // finish inside this initializer, before other classes can read the fields.
        int[] colorStateListItem = new int[5];
        COLOR_STATE_LIST_ITEM = colorStateListItem;
        colorStateListItem[0] = 16843173;
        colorStateListItem[1] = 16843551;
        colorStateListItem[2] = 16844359;
        colorStateListItem[3] = 2130837543;
        colorStateListItem[4] = 2130837647;
        int[] fontFamily = new int[7];
        FONT_FAMILY = fontFamily;
        fontFamily[0] = 2130837621;
        fontFamily[1] = 2130837622;
        fontFamily[2] = 2130837623;
        fontFamily[3] = 2130837624;
        fontFamily[4] = 2130837625;
        fontFamily[5] = 2130837626;
        fontFamily[6] = 2130837627;
        int[] fontFamilyFont = new int[10];
        FONT_FAMILY_FONT = fontFamilyFont;
        fontFamilyFont[0] = 16844082;
        fontFamilyFont[1] = 16844083;
        fontFamilyFont[2] = 16844095;
        fontFamilyFont[3] = 16844143;
        fontFamilyFont[4] = 16844144;
        fontFamilyFont[5] = 2130837619;
        fontFamilyFont[6] = 2130837628;
        fontFamilyFont[7] = 2130837629;
        fontFamilyFont[8] = 2130837630;
        fontFamilyFont[9] = 2130837768;
        int[] gradientColor = new int[12];
        GRADIENT_COLOR = gradientColor;
        gradientColor[0] = 16843165;
        gradientColor[1] = 16843166;
        gradientColor[2] = 16843169;
        gradientColor[3] = 16843170;
        gradientColor[4] = 16843171;
        gradientColor[5] = 16843172;
        gradientColor[6] = 16843265;
        gradientColor[7] = 16843275;
        gradientColor[8] = 16844048;
        gradientColor[9] = 16844049;
        gradientColor[10] = 16844050;
        gradientColor[11] = 16844051;
        int[] gradientColorItem = new int[2];
        GRADIENT_COLOR_ITEM = gradientColorItem;
        // This first item repeats the value at COLOR_STATE_LIST_ITEM[0].
        gradientColorItem[0] = 16843173;
        gradientColorItem[1] = 16844052;
    }
}
