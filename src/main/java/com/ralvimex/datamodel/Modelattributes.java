package com.ralvimex.datamodel;

/**
 * Groups a profile's physical and professional attributes into one mutable bean. Every field is a
 * private String with its own getter and setter pair, and no setter validates, converts or links
 * one value to another. Ids, measurements and flags are all text, so any parsing into numbers, and
 * any mapping of ids to labels, happens in the callers. A field never set stays null, and callers
 * must treat that as missing.
 */
public class Modelattributes {

	/**
	 * Because every attribute here is a String, even values that look numeric, a caller doing
	 * arithmetic must parse it and handle null or non-numeric input.
	 */
	private String Nationality;
	private String HairColorsId;
	private String BodyTypeId;
	private String HairLengthId;
	private String EyeColorId;
	private String EthnicityId;
	private String SkinColorId;
	private String HairStyleId;
	private String HeightId;
	private String ZodiacSignsId;
	private String WeightId;
	private String MeasurementsType;
	private String Size;
	private String ShootNudes;
	private String Suit;
	private String Shirt;
	private String Pants;
	private String DressSizeId;
	/**
	 * Several measurements exist twice, as a plain field and a European field such as Bust and
	 * BustEuropean; the setters never derive one from the other, so each must be set on its own.
	 */
	private String BustEuropean;
	private String WaistEuropean;
	private String Inseam;
	private String ModelAttributeId;
	/**
	 * UserProfileID ties these attributes to a profile but is a String here, while other beans
	 * hold profile ids as int, so joining them needs a conversion on one side.
	 */
	private String UserProfileID;
	private String HipsEuropean;
	private String NeckEuropean;
	private String Bust;
	private String Neck;
	private String HipsId;
	private String InseamEuropean;
	private String WeightEuropean;
	private String ShoeSizesId;
	private String PantInseam;


	/**
	 * Despite the Id suffix, these fields are free text like the rest, with no range or format
	 * check.
	 */
	private String ChestId;
	private String SleevesId;
	private String GenresId;
	private String CupsId;
	private String CompensationsId;
	private String ExpertisesId;
	private String ExperiencesId;
	private String ModelTypeId;
	private String AssignmentsId;
	/**
	 * YearofExperience is text too, so a value such as "5" must be parsed before any arithmetic.
	 */
	private String YearofExperience;


	public String getZodiacSignsId() {
		return ZodiacSignsId;
	}
	public void setZodiacSignsId(String zodiacSignsId) {
		ZodiacSignsId = zodiacSignsId;
	}
	public String getHipsId() {
		return HipsId;
	}
	public void setHipsId(String hipsId) {
		HipsId = hipsId;
	}
	public String getEyeColorId() {
		return EyeColorId;
	}
	public void setEyeColorId(String eyeColorId) {
		EyeColorId = eyeColorId;
	}
	public String getShirt() {
		return Shirt;
	}
	public void setShirt(String shirt) {
		Shirt = shirt;
	}
	public String getWeightId() {
		return WeightId;
	}
	public void setWeightId(String weightId) {
		WeightId = weightId;
	}
	/**
	 * These accessors use a field declared below them; Java resolves fields across the whole class
	 * body, so the declaration order has no effect.
	 */
	public String getWaistId() {
		return WaistId;
	}
	public void setWaistId(String waistId) {
		WaistId = waistId;
	}
	/**
	 * WaistId sits apart from the other fields but is an ordinary private String like them, null
	 * until setWaistId runs.
	 */
	private String WaistId;



	public String getMeasurementsType() {
		return MeasurementsType;
	}
	public void setMeasurementsType(String measurementsType) {
		MeasurementsType = measurementsType;
	}
	public String getDressSizeId() {
		return DressSizeId;
	}
	public void setDressSizeId(String dressSizeId) {
		DressSizeId = dressSizeId;
	}
	public String getHairColorsId() {
		return HairColorsId;
	}
	public void setHairColorsId(String hairColorsId) {
		HairColorsId = hairColorsId;
	}
	/**
	 * The accessor pair keeps the capital ID spelling, so by the JavaBeans rule the property name
	 * is userProfileID, not userProfileId.
	 */
	public String getUserProfileID() {
		return UserProfileID;
	}
	public void setUserProfileID(String userProfileID) {
		UserProfileID = userProfileID;
	}
	public String getHipsEuropean() {
		return HipsEuropean;
	}
	public void setHipsEuropean(String hipsEuropean) {
		HipsEuropean = hipsEuropean;
	}
	/**
	 * ShootNudes is held as a String, so callers compare its text instead of reading a boolean,
	 * and null means no answer was set.
	 */
	public String getShootNudes() {
		return ShootNudes;
	}
	public void setShootNudes(String shootNudes) {
		ShootNudes = shootNudes;
	}
	public String getBustEuropean() {
		return BustEuropean;
	}
	public void setBustEuropean(String bustEuropean) {
		BustEuropean = bustEuropean;
	}
	public String getNeckEuropean() {
		return NeckEuropean;
	}
	public void setNeckEuropean(String neckEuropean) {
		NeckEuropean = neckEuropean;
	}
	public String getHairLengthId() {
		return HairLengthId;
	}
	public void setHairLengthId(String hairLengthId) {
		HairLengthId = hairLengthId;
	}
	public String getModelAttributeId() {
		return ModelAttributeId;
	}
	public void setModelAttributeId(String modelAttributeId) {
		ModelAttributeId = modelAttributeId;
	}
	public String getExpertisesId() {
		return ExpertisesId;
	}
	public void setExpertisesId(String expertisesId) {
		ExpertisesId = expertisesId;
	}
	public String getHairStyleId() {
		return HairStyleId;
	}
	public void setHairStyleId(String hairStyleId) {
		HairStyleId = hairStyleId;
	}
	public String getBust() {
		return Bust;
	}
	public void setBust(String bust) {
		Bust = bust;
	}
	public String getWeightEuropean() {
		return WeightEuropean;
	}
	public void setWeightEuropean(String weightEuropean) {
		WeightEuropean = weightEuropean;
	}
	public String getSleevesId() {
		return SleevesId;
	}
	public void setSleevesId(String sleevesId) {
		SleevesId = sleevesId;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getBodyTypeId() {
		return BodyTypeId;
	}
	public void setBodyTypeId(String bodyTypeId) {
		BodyTypeId = bodyTypeId;
	}
	public String getInseamEuropean() {
		return InseamEuropean;
	}
	public void setInseamEuropean(String inseamEuropean) {
		InseamEuropean = inseamEuropean;
	}
	public String getChestId() {
		return ChestId;
	}
	public void setChestId(String chestId) {
		ChestId = chestId;
	}
	public String getWaistEuropean() {
		return WaistEuropean;
	}
	public void setWaistEuropean(String waistEuropean) {
		WaistEuropean = waistEuropean;
	}
	public String getGenresId() {
		return GenresId;
	}
	public void setGenresId(String genresId) {
		GenresId = genresId;
	}
	public String getSkinColorId() {
		return SkinColorId;
	}
	public void setSkinColorId(String skinColorId) {
		SkinColorId = skinColorId;
	}
	public String getCupsId() {
		return CupsId;
	}
	public void setCupsId(String cupsId) {
		CupsId = cupsId;
	}
	public String getHeightId() {
		return HeightId;
	}
	public void setHeightId(String heightId) {
		HeightId = heightId;
	}
	public String getCompensationsId() {
		return CompensationsId;
	}
	public void setCompensationsId(String compensationsId) {
		CompensationsId = compensationsId;
	}
	public String getPants() {
		return Pants;
	}
	public void setPants(String pants) {
		Pants = pants;
	}
	public String getNeck() {
		return Neck;
	}
	public void setNeck(String neck) {
		Neck = neck;
	}
	public String getNationality() {
		return Nationality;
	}
	public void setNationality(String nationality) {
		Nationality = nationality;
	}
	public String getShoeSizesId() {
		return ShoeSizesId;
	}
	public void setShoeSizesId(String shoeSizesId) {
		ShoeSizesId = shoeSizesId;
	}
	public String getModelTypeId() {
		return ModelTypeId;
	}
	public void setModelTypeId(String modelTypeId) {
		ModelTypeId = modelTypeId;
	}
	public String getEthnicityId() {
		return EthnicityId;
	}
	public void setEthnicityId(String ethnicityId) {
		EthnicityId = ethnicityId;
	}
	public String getAssignmentsId() {
		return AssignmentsId;
	}
	public void setAssignmentsId(String assignmentsId) {
		AssignmentsId = assignmentsId;
	}
	public String getSuit() {
		return Suit;
	}
	public void setSuit(String suit) {
		Suit = suit;
	}
	public String getExperiencesId() {
		return ExperiencesId;
	}
	public void setExperiencesId(String experiencesId) {
		ExperiencesId = experiencesId;
	}
	/**
	 * The JavaBeans property name follows this spelling as yearofExperience, with a lower-case o,
	 * which any binding by property name must match.
	 */
	public String getYearofExperience() {
		return YearofExperience;
	}
	public void setYearofExperience(String yearofExperience) {
		YearofExperience = yearofExperience;
	}
	public String getInseam() {
		return Inseam;
	}
	public void setInseam(String inseam) {
		Inseam = inseam;
	}
	/**
	 * PantInseam is separate from Inseam and InseamEuropean; setting one leaves the others
	 * unchanged.
	 */
	public String getPantInseam() {
		return PantInseam;
	}
	public void setPantInseam(String pantInseam) {
		PantInseam = pantInseam;
	}
	
	 

	
}
