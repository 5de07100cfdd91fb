package com.qualarel.didi.client.common.views.wheel;

/**
 * Range of visible items.
 */
public class ItemRange {
    // Start item
	//开始项
    private int first;
    
    // Item count
    //项目数
    private int count;

    /**
     * Default constructor. Creates an empty range
     */
    public ItemRange() {
        // Empty range: first 0, count 0, so getLast() is -1 and contains() is false for every
        // index.
        this(0, 0);
    }

    /**
     * Constructor
     * 
     * @param first the number of first item
     * @param count the count of items
     */
    public ItemRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    /**
     * Gets number of first item
     * 
     * @return the number of first item
     */
    public int getFirst() {
        return first;
    }

    /**
     * Gets number of last item
     * 
     * @return the number of last item
     */
    public int getLast() {
        // Inclusive last index. For example, first 3 and count 4 give 6. Count 0 gives first - 1.
        return getFirst() + getCount() - 1;
    }

    /**
     * Gets count of items
     * 
     * @return the count of items
     */
    public int getCount() {
        return count;
    }

    /**
     * Tests if item is under range
     * 
     * @param index the item number
     * @return true if item is under range, false if item is out of range
     */
    public boolean contains(int index) {
        // Both ends inclusive. For first 3 and count 4, indices 3 to 6 match.
        return (index >= getFirst() && index <= getLast());
    }
}
