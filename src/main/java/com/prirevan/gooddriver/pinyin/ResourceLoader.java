/*
 * Buffers a stream from Class.getResourceAsStream; names without a leading slash resolve relative
 * to this class's package.
 */
package com.prirevan.gooddriver.pinyin;

import java.io.BufferedInputStream;

class ResourceLoader {
   static BufferedInputStream openResource(final String resourceName) {
      return new BufferedInputStream(ResourceLoader.class.
         getResourceAsStream(resourceName));
   }
}
