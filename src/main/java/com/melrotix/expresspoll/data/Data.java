/*
 * Package-private holder for a list of Poll objects; it has no methods or constructor.
 */
package com.melrotix.expresspoll.data;

import java.util.List;

class Data {
    List<Poll> polls;
}
