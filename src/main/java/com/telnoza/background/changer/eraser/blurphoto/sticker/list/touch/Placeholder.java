/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telnoza.background.changer.eraser.blurphoto.sticker.list.touch;

class Placeholder {

   
}
