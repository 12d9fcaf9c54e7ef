/*
 * Holds one required text and one optional, mutable second text.
 */
package com.mitaria.dict.esen.free.model

class Text(val text1: String, var text2: String?)
