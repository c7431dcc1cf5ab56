/*
 * Checked error thrown when a picked image cannot be measured or scaled.
 */
package org.qualevik.zwlib.config;

class BitmapPickerException extends Exception {
   public BitmapPickerException(final String message) {
      super(message);
   }
}
