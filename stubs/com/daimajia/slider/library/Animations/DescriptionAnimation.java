// Stand-in for the daimajia slider's DescriptionAnimation. It animates a slide's description;
// the slides here carry none, so there is nothing for it to move.
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
