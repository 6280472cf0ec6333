package com.d.image.dialog;

/**
 * Chosen on the intro page; it decides the wizard route in ImageModel.selectPanel and the build
 * steps in ImageDialog.build.
 */
public enum ImageType {

	No_Image,

	Single_Image,

	Multi_Image
}
