/*
 * Evaluates an operator string between two collections, two Comparable values or two strings and
 * returns a boolean. In every overload "**" yields true and "!!" yields false, and an unrecognised
 * operator prints a message and yields false. Ordering operators in the Comparable overload go
 * through compare, which either calls compareTo directly or first converts both sides to a common
 * numeric type through ClassUtil's conversion methods.
 */
package com.fendetra.util;

import java.util.Collection;
import java.util.Iterator;

public class OperatorUtil {
    /** * @method eval * @param left 비교대상, right 목표대상, op 연산자 */
    public static boolean eval(Collection left, Collection right, String op) {
        if ("**" .equals(op)) {
            return true;
        } else if ("!!" .equals(op)) {
            return false;
        } else if (">>" .equals(op)) {
            // ">>" is true when left holds every element of right, i.e. left is a superset.
            return left.containsAll(right);
        } else if ("<<" .equals(op)) {
            // "<<" is the reverse test: left is a subset of right.
            return right.containsAll(left);
        } else if ("==" .equals(op)) {
            // Containment both ways ignores order and duplicate counts, so [1,1,2] and [2,1] count
            // as equal here.
            if (right.containsAll(left) && left.containsAll(right)) {
                return true;
            } else {
                return false;
            }
        } else if ("!=" .equals(op)) {
            if (right.containsAll(left) && left.containsAll(right)) {
                return false;
            } else {
                return true;
            }
        } else if ("===" .equals(op)) {
            // "===" uses the collection's own equals, so for two lists order and counts matter and
            // [1,1,2] differs from [2,1].
            return right.equals(left);
        } else if ("!==" .equals(op)) {
            return !right.equals(left);
        } else if ("[]" .equals(op)) {
            // "[]" is true when the collections share at least one element; an empty side always
            // gives false.
            if (left.isEmpty() || right.isEmpty()) {
                return false;
            }
            Iterator i = right.iterator();
            while (i.hasNext()) {
                if (left.contains(i.next())) {
                    return true;
                }
            }
            return false;
        } else if ("][" .equals(op)) {
            // "][" is the negation of "[]" (the collections are disjoint), so an empty side gives
            // true.
            if (left.isEmpty() || right.isEmpty()) {
                return true;
            }
            Iterator i = right.iterator();
            while (i.hasNext()) {
                if (left.contains(i.next())) {
                    return false;
                }
            }
            return true;
        } else {
            System.out.println("com.fendetra.OperatorUtil.eval: " +
                "unknown or incompatible operator is given");
            return false;
        }
    }
    
    /** * @method eval * @param left 비교대상, right 목표대상, op 연산자 */
    public static boolean eval(Comparable left, Comparable right, String op) {
        if ("**" .equals(op)) {
            return true;
        } else if ("!!" .equals(op)) {
            return false;
        } else if ("==" .equals(op)) {
            // Uses equals rather than compare, so values of different classes are judged by their
            // equals methods and are not converted first.
            return left.equals(right);
        } else if ("!=" .equals(op)) {
            return !left.equals(right);
        } else if ("<" .equals(op)) {
            if (compare(left, right) < 0) {
                return true;
            } else {
                return false;
            }
        } else if ("<=" .equals(op)||"=<" .equals(op)) { //lte
            if (compare(left, right) <= 0) {
                return true;
            } else {
                return false;
            }
        } else if (">" .equals(op)) {
            if (compare(left, right) > 0) {
                return true;
            } else {
                return false;
            }
        }  else if (">=" .equals(op)||"=>" .equals(op)) { //gte
            if (compare(left, right) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            System.out.println("com.fendetra.OperatorUtil.eval: " + "unknown or incompatible operator is given");
            return false;
        }
    }

    /** * @method compare * @param left 비교대상, right 목표대상 */
    public static int compare(Object left, Object right) {
        // Same class: compareTo is called directly, which requires left to be Comparable. Mixed
        // classes are converted in this order of precedence: Double or String on either side, then
        // Long, Float and Integer, so a Long paired with a Float is compared through toLong.
        if (left.getClass().getName().equals(right.getClass().getName())) {
            return ((Comparable)left).compareTo((Comparable)right);
        } else if (ClassUtil.isDouble(left) || ClassUtil.isDouble(right)
                || ClassUtil.isString(left) || ClassUtil.isString(right)) {
            Comparable leftValue = ClassUtil.toDouble(left);
            Comparable rightValue = ClassUtil.toDouble(right);
            return leftValue.compareTo(rightValue);
        } else if (ClassUtil.isLong(left) || ClassUtil.isLong(right)) {
            Comparable leftValue = ClassUtil.toLong(left);
            Comparable rightValue = ClassUtil.toLong(right);
            return leftValue.compareTo(rightValue);
        } else if (ClassUtil.isFloat(left) || ClassUtil.isFloat(right)) {
            Comparable leftValue = ClassUtil.toFloat(left);
            Comparable rightValue = ClassUtil.toFloat(right);
            return leftValue.compareTo(rightValue);
        } else if (ClassUtil.isInteger(left) || ClassUtil.isInteger(right)) {
            Comparable leftValue = ClassUtil.toInteger(left);
            Comparable rightValue = ClassUtil.toInteger(right);
            return leftValue.compareTo(rightValue);
        } else {
            System.out.println("com.fendetra.OperatorUtil.compare: " + "can not compare given data");
            // Returning 0 makes non-comparable pairs look equal to eval, so "<=" and ">=" then
            // return true while "<" and ">" return false.
            return 0;
        }
    }

    /** * @method eval * @param left 비교대상, right 목표대상, op 연산자 */
    public static boolean eval(String left, String right, String op) {
        // Two String arguments bind to this more specific overload instead of the Comparable one,
        // so only equality operators work on strings and "<" falls through to the unknown-operator
        // branch.
        if ("**" .equals(op)) {
            return true;
        } else if ("!!" .equals(op)) {
            return false;
        } else if ("==" .equals(op)) {
            return left.equals(right);
        } else if ("!=" .equals(op)) {
            return !left.equals(right);
        } else {
            System.out.println("com.fendetra.OperatorUtil.eval: " +
                "unknown or incompatible operator is given");
            return false;
        }
    }
}
