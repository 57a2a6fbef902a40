/*
 * Local storage for contacts and friends in the xUtils database, keyed by oid. Contact rows count
 * as active only when st is "Y", and every read filters on that. Friend rows also keep a JSON copy
 * of the model, which getFriend rebuilds from. Name and avatar changes are pushed to the friend,
 * contact and message tables together. Errors are logged or silently dropped, and reads then
 * return null.
 */
package com.zenbetec.sydal.db.contact;

import android.util.Log;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.contact.MyFriendModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.Tool;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class ContactDao {

    // ------------ contact	-----------
    public static void saveSingleContact(DbManager db,ContactModel c) {
        try {
            // Replaces any row with the same oid; with an empty oid the row is saved without the
            // delete. All exceptions are logged and then dropped.
            if (!Tool.isEmpty(c.getOid())){
                db.delete(ContactModel.class, WhereBuilder.b("oid", "=", c.getOid()));//删除
            }
            db.save(c);
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>"+e.getMessage(),e);
        }
    }

    /**
     * When b is true, all contacts are deleted before the list is written. Each entry goes through
     * saveSingleContact, which catches its own exceptions, so one failed row does not stop the
     * loop. A null list throws inside the try and is dropped with nothing saved.
     */
    public static void saveContacts(DbManager db,List<ContactModel> cL, boolean b) {
        try {
            if (b){
                db.delete(ContactModel.class);
            }
            for (ContactModel c : cL) {
                // 是否保存此联系人
                if ("Y".equals(c.getSt())) {
                    saveSingleContact(db,c);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 获取所有有效联系人
     * @return 联系人列表
     */
    public static List<ContactModel> getAllContacts(DbManager db) {
        try {
            // Active contacts only, ordered by sortLetters ascending; null if the query fails.
            return db.selector(ContactModel.class).where("st", "=", "Y").orderBy("sortLetters", false).findAll();
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>"+e.getMessage(),e);
        }
        return null;
    }

    public static void deleteContact(DbManager db){
        try{
            db.delete(ContactModel.class);
        }catch (Exception e) {}
    }

    public static ContactModel getContactByOid(DbManager db, String oid) {
        try {
            // Returns null when no active contact has this oid, or when the query throws.
            return db.selector(ContactModel.class).where("st", "=", "Y").and("oid", "=", oid).findFirst();
        } catch (Exception e) {
        }
        return null;
    }


    public static List<ContactModel> getContactsByChar(DbManager db, String filterStr) {
        try {
            // Matches active contacts whose nm, tel or note contains filterStr, or whose spelling
            // starts with its lower-cased form. For example, "Li" matches spelling "li…". A null
            // filterStr throws at toLowerCase and yields null.
            return db
                    .selector(ContactModel.class)
                    .where("st", "=", "Y")
                    .and(WhereBuilder.b("nm", "LIKE", "%" + filterStr + "%")
                            .or("tel", "LIKE", "%" + filterStr + "%").or("note", "LIKE", "%" + filterStr + "%")
                            .or("spelling", "LIKE", filterStr.toLowerCase() + "%"))
                    .orderBy("sortLetters", false).findAll();
        } catch (Exception e) {
        }
        return null;
    }

    public static List<ContactModel> getAllConNotPu(DbManager db) {
        try {
            // Active contacts whose isPublic is not "Y", in sortLetters order.
            return db.selector(ContactModel.class).where("st", "=", "Y")
                    .and("isPublic", "<>", "Y")
                    .orderBy("sortLetters", false).findAll();
        } catch (Exception e) {
        }
        return null;
    }

    public static List<ContactModel> getConByCharNotPu(DbManager db, String filterStr) {
        try {
            // Same as getContactsByChar but without the note match, and it leaves out rows whose
            // isPublic is "Y".
            return db
                    .selector(ContactModel.class)
                    .where("st", "=", "Y")
                    .and(WhereBuilder.b("nm", "LIKE", "%" + filterStr + "%")
                            .or("tel", "LIKE", "%" + filterStr + "%")
                            .or("spelling", "LIKE", filterStr.toLowerCase() + "%"))
                    .and("isPublic", "<>", "Y")
                    .orderBy("sortLetters", false).findAll();
        } catch (Exception e) {
        }
        return null;
    }

    // ==================朋友========================

    public static void saveMyFriend(DbManager db, MyFriendModel mf) {
        try {
            // A null friend or an empty oid is ignored. Otherwise the old row for that oid is
            // replaced.
            if(mf==null ||Tool.isEmpty(mf.getOid())) return;

            db.delete(MyFriendModel.class, WhereBuilder.b("oid", "=", mf.getOid()));
            // Stores a JSON form of the model in sJson, so getFriend can rebuild the full object
            // from it.
            mf.setsJson(DataGson.getInstance().toJson(mf));
            db.save(mf);
        } catch (Exception e) {
        }
    }

    public static MyFriendModel getFriend(DbManager db, String oid) {
        MyFriendModel mf = null;
        try {
            if(Tool.isEmpty(oid)) return mf;
            // Any failure at this stage returns null, because mf is still unset.
            mf = db.selector(MyFriendModel.class)
                    .where(WhereBuilder.b("oid", "=", oid)).findFirst();
        } catch (Exception e) {
            return mf;
        }

        try {
            // When sJson is present, the returned object is built from the JSON rather than from
            // the row. If parsing throws, the row object is returned as read.
            if(mf!=null && !Tool.isEmpty(mf.getsJson())){
                mf= MyFriendModel.fromJson(mf.getsJson());
            }
        } catch (Exception e) {

        }
        return mf;
    }


    public static void setUserHeadImgAndName(DbManager db,String oid,String img,String nm){
        try {
            if(Tool.isEmpty(oid)) return;

            // Only non-empty values are written, to the friend, contact and message rows for this
            // oid alike. If both img and nm are empty, nothing is updated.
            if(!Tool.isEmpty(img) && !Tool.isEmpty(nm)){
                db.update(MyFriendModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm),new KeyValue("img", img));
                db.update(ContactModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm),new KeyValue("img", img));
                db.update(MsgModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm),new KeyValue("img", img));
            }else if(!Tool.isEmpty(img)){
                db.update(MyFriendModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("img", img));
                db.update(ContactModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("img", img));
                db.update(MsgModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("img", img));
            }else if(!Tool.isEmpty(nm)){
                db.update(MyFriendModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm));
                db.update(ContactModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm));
                db.update(MsgModel.class, WhereBuilder.b("oid", "=", oid),new KeyValue("nm", nm));
            }
        }catch (Exception e) {
        }
    }

    public static String getContactNoteByOid(DbManager db,String oid) {
        try {
            // Null when there is no active contact with this oid or the query fails; otherwise it
            // returns that contact's note, which may itself be null.
            ContactModel c = db.selector(ContactModel.class).where("st", "=", "Y").and("oid", "=", oid).findFirst();
            if(c!=null) return c.getNote();
        } catch (Exception e) {
        }
        return null;
    }
}
