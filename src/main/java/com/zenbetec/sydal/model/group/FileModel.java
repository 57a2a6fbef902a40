/*
 * Describes a file attachment: display name, extension, type, actual name, type icon and size as
 * text, plus gmid, gno and url. The static fromJson and toJson methods move it to and from JSON
 * through DataGson.getInstance().
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;

public class FileModel extends EntityData {
		/** 文件名 */
		private String nm;
		/** 文件扩展名 */
		private String ext;
		/** 文件类型 */
		private String tp;
		/** 实际名称 */
		private String urlName;
		/** 文件类型图标 */
		private String icon;
		/** 文件大小 */
		private String size;
		
		private String gmid;
		
		private String gno;

		/**
		 * The address of the file, kept apart from urlName, which the field comments call the
		 * actual name.
		 */
		private String url;
		
		public String getNm() {
			return nm;
		}

		public String getExt() {
			return ext;
		}

		public String getTp() {
			return tp;
		}

		public String getUrlName() {
			return urlName;
		}

		public String getIcon() {
			return icon;
		}

		public String getSize() {
			return size;
		}

		public void setNm(String nm) {
			this.nm = nm;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}

		public void setTp(String tp) {
			this.tp = tp;
		}

		public void setUrlName(String urlName) {
			this.urlName = urlName;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getGmid() {
			return gmid;
		}

		public void setGmid(String gmid) {
			this.gmid = gmid;
		}
		
		public String getGno() {
			return gno;
		}

		public void setGno(String gno) {
			this.gno = gno;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
		/**
		 * Builds a new instance from the JSON text. Every field is a String, so any field that no
		 * JSON value fills stays null.
		 */
		public static FileModel fromJson(String json){
			return DataGson.getInstance().fromJson(json,FileModel.class);
		}
		
		/**
		 * Serialises the model passed in rather than this, so it is called as
		 * FileModel.toJson(model). The returned text is whatever DataGson.getInstance() produces
		 * for these nine fields.
		 */
		public static String toJson(FileModel fileModel){
			return DataGson.getInstance().toJson(fileModel);
		}
}
