/*
 * An empty class with no fields or methods of its own.
 */
package com.qualario.bean.entity;

public class MoreProblemsBean {
}
