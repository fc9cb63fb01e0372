package language;

// The language picker's state: the codes in list order and the name last picked
public final class LanguageChoice {
    /**
     * Filled on each opening, in the same order as the names shown.
     */
    public String[] localeCodes;
    public String selectedName;
}
