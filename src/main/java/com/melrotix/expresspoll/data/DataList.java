/*
 * Declares an empty package-private generic class with type parameter T.
 */
package com.melrotix.expresspoll.data;

class DataList<T>{
}
