/*
 * Empty class in the util package with no members or behavior.
 */
package com.branotra.agent.util;

public class Log {
}
