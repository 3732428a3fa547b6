/*
 * An image attached to a message, with its data, its kind and its icon values.
 */
package com.dalsaren.clashot.net.models.messages;

public class MessageImage {
    public enum ImageType {
        avatar,
        image
    }

    public MessageImageData image_data;
    public ImageType image_type;
    public MessageImageIcon image_icons;
}
