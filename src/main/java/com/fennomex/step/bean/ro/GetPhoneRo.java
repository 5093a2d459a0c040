/*
 * Declares an empty class with no fields or methods.
 */
package com.fennomex.step.bean.ro;

public class GetPhoneRo {
}
