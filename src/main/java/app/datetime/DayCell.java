package app.datetime;

/**
 * One day of a range built by DateUtil.buildDayMap: its number in the range, a count, a label and
 * a value (all empty at first), its day of the month and its weekday.
 */
public class DayCell {
    public final int index;
    public final int count;
    public final String label;
    public final int value;
    public final String dayOfMonth;
    public final String weekday;

    public DayCell(int index, int count, String label, int value, String dayOfMonth, String weekday) {
        this.index = index;
        this.count = count;
        this.label = label;
        this.value = value;
        this.dayOfMonth = dayOfMonth;
        this.weekday = weekday;
    }
}
