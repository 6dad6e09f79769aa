package com.qualario.tools;

/**
 * The views package's log lines, under the name the base screen uses.
 */
public class UmpLog extends com.qualario.views.UmpLog {
}
