/*
 * Holds a mutable pair of int coordinates with componentwise vector arithmetic, copying, clamping,
 * equality and hashing. Every operation writes straight into the public x and y fields of the
 * receiver and returns nothing, so callers chain steps by passing Grid arguments and reading the
 * result back from the target. Each component is computed only from the same component of its
 * inputs, so a method stays correct when an argument is the receiver itself. Integer overflow
 * wraps silently, and a null argument or an array shorter than two elements throws.
 */
import java.io.Serializable;

public abstract class Grid implements Serializable, Cloneable {

    static final long SERIAL_VERSION = -3555701650170169638L;

    public int x;
    public int y;

    /**
     * Constructs and initializes a Grid from the specified xy coordinates.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public Grid(int x, int y) {
        this.x = x;
        this.y = y;
    }


    /**
     * Constructs and initializes a Grid from the array of length 2.
     *
     * @param t the array of length 2 containing xy in order
     */
    public Grid(int[] t) {
        // Only the first two elements are read; extra elements are ignored and a shorter array
        // throws ArrayIndexOutOfBoundsException.
        this.x = t[0];
        this.y = t[1];
    }


    /**
     * Constructs and initializes a Grid from the specified Grid.
     *
     * @param t1 the Grid containing initialization x y data
     */
    public Grid(Grid t1) {
        this.x = t1.x;
        this.y = t1.y;
    }


    /**
     * Constructs and initializes a Grid to (0,0).
     */
    public Grid() {
        this.x = 0;
        this.y = 0;
    }


    /**
     * Sets the value of this tuple to the specified xy coordinates.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public final void set(int x, int y) {
        this.x = x;
        this.y = y;

    }


    /**
     * Sets the value of this tuple to the value of the array of length 2.
     *
     * @param t the array of length 2 containing xy in order
     */
    public final void setFromArray(int[] t) {
        this.x = t[0];
        this.y = t[1];
    }


    /**
     * Sets the value of this tuple to the value of tuple t1.
     *
     * @param t1 the tuple to be copied
     */
    public final void setFrom(Grid t1) {
        this.x = t1.x;
        this.y = t1.y;
    }


    /**
     * Writes the components of this tuple into the array t.
     *
     * @param t the array into which the tuple is copied
     */
    public final void writeToArray(int[] t) {
        t[0] = x;
        t[1] = y;
    }


    /**
     * Copies the values of this tuple into t.
     *
     * @param t the Grid object into which the values of this object are
     *          copied
     */
    public final void copyTo(Grid t) {
        t.x = this.x;
        t.y = this.y;
    }


    /**
     * Sets the value of this tuple to the sum of tuplets t1 and t2.
     *
     * @param t1 the first tuple
     * @param t2 the second tuple
     */
    public final void setSum(Grid t1, Grid t2) {
        // Aliasing is fine here: for example, a.setSum(a, a) doubles a, because x is written
        // before y but only x is read to compute x.
        this.x = t1.x + t2.x;
        this.y = t1.y + t2.y;
    }


    /**
     * Adds a tuple to this tuple.
     *
     * @param t1 the other tuple
     */
    public final void add(Grid t1) {
        this.x += t1.x;
        this.y += t1.y;
    }


    /**
     * Sets the value of this tuple to the difference of tuples t1 and t2.
     *
     * @param t1 the first tuple
     * @param t2 the second tuple
     */
    public final void setDifference(Grid t1, Grid t2) {
        this.x = t1.x - t2.x;
        this.y = t1.y - t2.y;
    }


    /**
     * Subtracts a tuple from this tuple.
     *
     * @param t1 the other tuple
     */
    public final void subtract(Grid t1) {
        this.x -= t1.x;
        this.y -= t1.y;
    }


    /**
     * Sets the value of this tuple to the negation of tuple t1.
     *
     * @param t1 the tuple to be negated
     */
    public final void setNegated(Grid t1) {
        this.x = -t1.x;
        this.y = -t1.y;
    }


    /**
     * Negates the value of this tuple in place.
     */
    public final void negate() {
        this.x = -this.x;
        this.y = -this.y;
    }


    /**
     * Sets the value of this tuple to the scalar multiplication of tuple t1.
     *
     * @param s  the scalar value
     * @param t1 the tuple
     */
    public final void setScaled(int s, Grid t1) {
        // Products overflow silently; for example, 2 * 1500000000 wraps to a negative number.
        this.x = s * t1.x;
        this.y = s * t1.y;
    }


    /**
     * Scales this tuple by a scalar.
     *
     * @param s the scalar value
     */
    public final void scale(int s) {
        this.x *= s;
        this.y *= s;
    }


    /**
     * Sets the value of this tuple to the scalar multiplication of tuple t1
     * plus tuple t2.
     * <p>
     * this = s*t1 + t2
     *
     * @param s  the scalar value
     * @param t1 the tuple to be multipled
     * @param t2 the tuple to be added
     */
    public final void setScaledSum(int s, Grid t1, Grid t2) {
        this.x = (s * t1.x) + t2.x;
        this.y = (s * t1.y) + t2.y;
    }


    /**
     * Sets the value of this tuple to the scalar multiplication of itself and
     * then adds tuple t1 (a = s*a + b).
     *
     * @param s  the scalar value
     * @param t1 the tuple to be added
     */
    public final void scaleAndAdd(int s, Grid t1) {
        // Example: with this = (1, 1), s = 2 and t1 = (3, 0), the result is (5, 2).
        this.x = (s * this.x) + t1.x;
        this.y = (s * this.y) + t1.y;
    }


    /**
     * Returns a string that contains the values of this tuple 2.
     *
     * @return the String representation
     */
    @Override
    public String toString() {
        return "(" + x + ", " + (y) + ")";
    }


    /**
     * Returns true if all of the data members of Grid t1 are equal to the
     * corresponding data members in this Grid.
     *
     * @param t1 the tuple with which the comparison is made
     * @return true or false
     */
    @Override
    public boolean equals(Object t1) {
        // A null argument raises NullPointerException and a non-Grid argument raises
        // ClassCastException, and both are turned into false; any two Grid subclasses holding the
        // same x and y compare equal.
        try {
            Grid t2 = (Grid) t1;
            return ((this.x == t2.x) && (this.y == t2.y));
        } catch (NullPointerException e2) {
            return false;
        } catch (ClassCastException e1) {
            return false;
        }
    }


    /**
     * Returns a hash code value based on the data values in this object.
     * Two different Grid objects with identical data values (i.e.,
     * Grid.equals returns true) will return the same hash code value.
     * Two objects with different data members may return the same hash
     * value, although this is not likely.
     */
    @Override
    public int hashCode() {
        // Example: for (1, 2), bits goes 1, then 31 + 1 = 32, then 31 * 32 + 2 = 994; the upper
        // half is zero, so the hash is 994.
        long bits = 1L;
        bits = 31L * bits + x;
        bits = 31L * bits + y;
        // Folds the upper 32 bits into the lower ones, so large or negative components still
        // affect the truncated int.
        return (int) (bits ^ (bits >> 32));
    }


    /**
     * Sets each component of this tuple to the matching component of t1,
     * clamped to the range [min, max].
     *
     * @param min the lowest allowed value
     * @param max the highest allowed value
     * @param t1  the tuple to read from
     */
    public final void setClampedTo(int min, int max, Grid t1) {
        // The max test comes first, so if min exceeds max, with min 5 and max 3, a value of 4
        // becomes 3 and a value of 2 becomes 5.
        if (t1.x > max) {
            x = max;
        } else if (t1.x < min) {
            x = min;
        } else x = t1.x;
        if (t1.y > max) {
            y = max;
        } else if (t1.y < min) {
            y = min;
        } else y = t1.y;

    }

    /**
     * Componentwise maximum of t0 and the scalar t1; for example, t1 = 0 and t0 = (-3, 4) give (0,
     * 4).
     */
    public final void setMaxWith(int t1, Grid t0) {
        if (t0.x < t1) {
            x = t1;
        } else x = t0.x;
        if (t0.y < t1) {
            y = t1;
        } else y = t0.y;

    }

    /**
     * Componentwise minimum of t0 and the scalar t1; for example, t1 = 0 and t0 = (-3, 4) give
     * (-3, 0).
     */
    public final void setMinWith(int t1, Grid t0) {
        if (t0.x > t1) {
            x = t1;
        } else x = t0.x;
        if (t0.y > t1) {
            y = t1;
        } else y = t0.y;

    }

    public final void setAbs(Grid t1) {
        // Math.abs(Integer.MIN_VALUE) returns Integer.MIN_VALUE, so that one input stays negative.
        x = Math.abs(t1.x);
        y = Math.abs(t1.y);

    }

    public final void clamp(int min, int max) {

        // As in setClampedTo, the max check runs first, so the result for min > max depends on
        // which bound the value crosses.
        if (x > max) {
            x = max;
        } else if (x < min) {
            x = min;
        }
        if (y > max) {
            y = max;
        } else if (y < min) {
            y = min;
        }
    }

    public final void atLeast(int min) {

        if (x < min) {
            x = min;
        }
        if (y < min) {
            y = min;
        }
    }

    public final void atMost(int max) {

        if (x > max) {
            x = max;
        }
        if (y > max) {
            y = max;
        }
    }

    public final void abs() {

        x = Math.abs(x);
        y = Math.abs(y);
    }


    /**
     * Returns a new Grid object of the same class as this object.
     *
     * @return a clone of this tuple 2
     * @throws InternalError if the clone method fails due to some system error
     */
    @Override
    public Object clone() {
        try {
            // Grid implements Cloneable, so Object.clone returns a field-for-field copy of the
            // same runtime class; the catch only converts the checked exception into an unchecked
            // error.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }


    public final int getX() {
        return this.x;
    }


    public final void setX(int x) {
        this.x = x;
    }


    public final int getY() {
        return this.y;
    }


    public final void setY(int y) {
        this.y = y;
    }
}
