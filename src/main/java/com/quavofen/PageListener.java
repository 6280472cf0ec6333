// Listener a BasePanel holds for the pages it shows.
package com.quavofen;

public interface PageListener {
}
