/*
 * Groups eleven arrays of option values for one form page, each with its own getter and setter.
 * The fields are private, so the accessors are the only way in from other classes. Each setter
 * stores the array reference it is given, and each getter hands back that same reference, so
 * changing an element through either side is seen by the other. An array that was never set reads
 * as null, so a caller must check for null before looping over it.
 */
package com.ralvimex.datamodel;

public class RegistrationSecondPageData {
	
	
	 /**
	  * No array length is fixed or checked; an empty array and null are both stored as given.
	  */
	 private Shirt[] shirt;
	 private Eyecolor[] eyecolor;
	 private Experiences[] experiences;
	 private Cups[] cups;
	 private ShowFields[] showFields;
	 private Haircolor[] haircolor;
	 private Interests[] interests;
	 private Dress[] dress;
	 private Bodytype[] bodytype;
	 private Modelattributes[] modelattributes;
	 private Ethnicity[] ethnicity;
	 

	/**
	 * Returns the stored reference itself rather than a copy.
	 */
	public Shirt[] getShirt () {
	 return shirt;
	 }

	 
	 public void setShirt (Shirt[] shirt) {
	 this.shirt = shirt;
	 }
	 
	public Eyecolor[] getEyecolor () {
	 return eyecolor;
	 }

	 
	 public void setEyecolor (Eyecolor[] eyecolor) {
	 this.eyecolor = eyecolor;
	 }
	 
	 public Experiences[] getExperiences () {
	 return experiences;
	 }

	 
	 public void setExperiences (Experiences[] experiences) {
	 this.experiences = experiences;
	 }
	 public Cups[] getCups () {
	 return cups;
	 }

	 
	 public void setCups (Cups[] cups) {
	 this.cups = cups;
	 }
	 public ShowFields[] getShowFields () {
	 return showFields;
	 }

	 
	 public void setShowFields (ShowFields[] showFields) {
	 this.showFields = showFields;
	 }
	 public Haircolor[] getHaircolor () {
	 return haircolor;
	 }

	 
	 public void setHaircolor (Haircolor[] haircolor) {
	 this.haircolor = haircolor;
	 }

	 public Interests[] getInterests () {
	 return interests;
	 }

	 
	 public void setInterests (Interests[] interests) {
	 this.interests = interests;
	 }
	 
	 
	 public Dress[] getDress () {
		 return dress;
		 }

		 
		 public void setDress (Dress[] dress) {
		 this.dress = dress;
		 }
		 public Bodytype[] getBodytype () {
			 return bodytype;
			 }

			 
			 public void setBodytype (Bodytype[] bodytype) {
			 this.bodytype = bodytype;
			 }
			 
			 public Modelattributes[] getModelattributes () {
				 return modelattributes;
				 }

				 
				 public void setModelattributes (Modelattributes[] modelattributes) {
				 this.modelattributes = modelattributes;
				 }
				 
				 public Ethnicity[] getEthnicity () {
					 return ethnicity;
					 }

					 
					 public void setEthnicity (Ethnicity[] ethnicity) {
					 this.ethnicity = ethnicity;
					 }
	
	

}
