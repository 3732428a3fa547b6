/*
 * One image in a message: its data, per-network icon values, and whether it is an avatar or an
 * image.
 */
package com.dalsaren.clashot.dto.messages;

public class MessageImage {
    public enum ImageType {
        avatar,
        image
    }

    public MessageImageData image_data;
    public MessageImageIcon image_icons;
    public ImageType image_type;
}
