/*
 * Wraps Hibernate for entity saves, updates and deletes, and for queries built either from native
 * SQL strings or from lists of ParameterEntity conditions turned into Criteria restrictions. Each
 * instance keeps one Session in a field. That session comes from a SessionFactory held in a static
 * field, built once under a class lock and shared by all instances. Methods without a boolean flag
 * open the session, run one transaction, commit it or roll it back on a RuntimeException, and
 * close the session. Overloads called with the flag true skip all of that and work on the session
 * left open by beginTransaction(), so the caller must begin, call them, then end with
 * commitTransaction or rollbackTransaction.
 */
package ixlavik.util.hibernate;

import ixlavik.loginfo.SelfLogger;
import ixlavik.util.entities.ParameterEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;

/**
 * 数据库操作类
 */
public class HibernateDBase {
	/**
	 * 连接池
	 */
	private static SessionFactory sf = null;
	/**
	 * 配置信息
	 */
	private Configuration config = null;
	/**
	 * 服务注册表
	 */
	private ServiceRegistry serviceRegistry = null;
	/**
	 * Session对象
	 */
	private Session session = null;

	/**
	 * 创建一个Session
	 */
	private void createSession() {
		// The start time is taken before the lock, so both debug timings also include any wait for
		// another thread that is building the factory.
		long longStart = System.currentTimeMillis();
		// Locking on the class object makes the null check and the build one step, so concurrent
		// first calls from any instances create a single SessionFactory. Only the instance that
		// builds it gets config and serviceRegistry assigned.
		synchronized (HibernateDBase.class) {
			if (sf == null) {
				config = new Configuration().configure();
				serviceRegistry = new ServiceRegistryBuilder().applySettings(
						config.getProperties()).buildServiceRegistry();
				sf = config.buildSessionFactory(serviceRegistry);
				SelfLogger.debug("BI.Service.Runtime", "CreateSession 创建SessionFactory "
						+ (System.currentTimeMillis() - longStart));
			}
		}
		// An open session left by an earlier call on this instance is reused. A null or closed
		// one, as closeSession leaves it after each self-contained operation, is replaced by the
		// factory's current session.
		if (session == null || !session.isOpen()) {
			session = sf.getCurrentSession();
			SelfLogger.debug("BI.Service.Runtime", "CreateSession 得到Session "
					+ (System.currentTimeMillis() - longStart));
		}
	}

	/**
	 * 关闭Session
	 */
	private void closeSession() {
		// The guard makes a call with no session, or with one already closed, do nothing. clear()
		// detaches every loaded entity before close, so objects returned from this instance's
		// queries are detached afterwards.
		if (session != null && session.isOpen()) {
			session.clear();
			session.close();
		}
	}

	/**
	 * 回滚事务，回滚本身出错时保留原异常
	 */
	private void rollbackSession(Transaction tx) {
		// Catching here keeps a failing rollback from replacing the exception that the caller
		// rethrows; the rollback error is only logged.
		try {
			tx.rollback();
		} catch (RuntimeException e) {
			SelfLogger.debug("BI.Service.Runtime", "Rollback " + e);
		}
	}

	/**
	 * @param sQuery
	 * @return
	 * @Discription: 根据SQL查询列表
	 */
	public List getList(String sQuery) {
		// Runs the string as native SQL through createSQLQuery, not HQL. Hibernate returns an
		// Object[] per row for multi-column results and a single value per row for one column.
		SelfLogger.inputParam(sQuery);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Query queryObject = session.createSQLQuery(sQuery);
			listReturn = queryObject.list();

			// On success the commit runs before the session is closed in finally. On a
			// RuntimeException the order is rollback, close, then rethrow.
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @param sOrder
	 *            排序字段
	 * @return
	 * @Discription: 查询对象列表
	 */
	public List getList(Class classEntity, ArrayList<ParameterEntity> arrParam,
			String[][] sOrder) {
		// Each ParameterEntity becomes one restriction, and Criteria.add ANDs them together; a
		// null or empty arrParam lists every row. Each sOrder row is {field, direction} and needs
		// both entries. Rows apply in array order, e.g. {{"name","desc"},{"id","asc"}} sorts by
		// name descending, then id ascending.
		SelfLogger.inputParam(classEntity, arrParam, sOrder);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria
						.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}
			listReturn = criteria.list();

			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param sField
	 *            排序字段
	 * @param sOrderType
	 *            排序类型
	 * @return
	 * @Discription: 按条件获取排序类型
	 */
	private Order getOrder(String sField, String sOrderType) {
		// Only "desc", in any case, gives descending order. Any other string, such as "ASC" or
		// "down", gives ascending. A null sOrderType throws NullPointerException.
		SelfLogger.inputParam(sField, sOrderType);
		Order orderReturn;
		if (sOrderType.equalsIgnoreCase("desc")) {
			orderReturn = Order.desc(sField);
		} else {
			orderReturn = Order.asc(sField);
		}

		SelfLogger.outputParam(orderReturn);
		return orderReturn;
	}

	/**
	 * @param entityValue
	 * @Discription: 保存Entity
	 */
	public void saveEntity(Object entityValue) {
		// save inserts the entity as a new row inside its own transaction.
		SelfLogger.inputParam(entityValue);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.save(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}
	}

	/**
	 * @param entityValue
	 * @Discription: 保存或更新Entity
	 */
	public void saveOrUpdateEntity(Object entityValue) {
		// saveOrUpdate lets Hibernate choose insert or update from the entity's identifier state.
		SelfLogger.inputParam(entityValue);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.saveOrUpdate(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}
	}

	/**
	 * @param entityValue
	 * @Discription: 更新Entity
	 */
	public void updateEntity(Object entityValue) {
		// update expects the entity to match an existing row.
		SelfLogger.inputParam(entityValue);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.update(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}
	}

	/**
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @param sOrder
	 *            排序字段
	 * @param nFirstResult
	 *            首记录
	 * @param nMaxResult
	 *            最大记录数
	 * @return
	 * @Discription: 查询对象列表
	 */
	public List getList(Class classEntity, ArrayList<ParameterEntity> arrParam,
			String[][] sOrder, int nFirstResult, int nMaxResult) {
		// nFirstResult is a zero-based row offset and nMaxResult caps the row count. For example,
		// page 3 with 20 rows per page is nFirstResult 40, nMaxResult 20.
		SelfLogger.inputParam(classEntity, arrParam, sOrder, nFirstResult,
				nMaxResult);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria
						.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}
			criteria.setFirstResult(nFirstResult);
			criteria.setMaxResults(nMaxResult);
			listReturn = criteria.list();

			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param param
	 * @return
	 * @Discription: 按条件取条件
	 */
	private Criterion getCriterion(ParameterEntity param) {
		// Branches are tried in order with equalsIgnoreCase, so "IS NULL" matches too. A null
		// param, or an operator that matches no branch, leaves o null and returns null.
		// getOprSymbol must be non-null.
		SelfLogger.inputParam(param);
		Object o = null;
		if (param != null) {
			if (param.getOprSymbol().equalsIgnoreCase("=")) {
				o = Restrictions.eq(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase(">")) {
				o = Restrictions.gt(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase(">=")) {
				o = Restrictions.ge(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<")) {
				o = Restrictions.lt(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<=")) {
				o = Restrictions.le(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<>")) {
				o = Restrictions.ne(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("is null")) {
				// The value is not read for the null checks; only the field name matters.
				o = Restrictions.isNull(param.getParameterName());
			} else if (param.getOprSymbol().equalsIgnoreCase("is not null")) {
				o = Restrictions.isNotNull(param.getParameterName());
			} else if (param.getOprSymbol().equalsIgnoreCase("like")) {
				// The value is passed as the pattern unchanged, so the caller must include
				// wildcards, e.g. "abc%".
				o = Restrictions.like(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("in")) {
				// The value must be a Collection, or this cast throws ClassCastException.
				Collection cValue = (Collection) param.getValue();
				o = Restrictions.in(param.getParameterName(), cValue);
			} else if (param.getOprSymbol().equalsIgnoreCase("not in")) {
				Collection cValue = (Collection) param.getValue();
				o = Restrictions
						.not(Restrictions.in(param.getParameterName(), cValue));
			} else if (param.getOprSymbol().equalsIgnoreCase("or")) {
				// The value must be an ArrayList of ParameterEntity. Each entry is converted by a
				// recursive call, so or groups can nest. For example, [{name,=,"a"},{age,>,3}]
				// becomes (name = 'a' or age > 3). A null list leaves o null.
				ArrayList<ParameterEntity> arrValue = (ArrayList<ParameterEntity>) param
						.getValue();
				if (arrValue != null) {
					Criterion[] arrCE = new Criterion[arrValue.size()];
					for (int i = 0; i < arrValue.size(); i++) {
						arrCE[i] = getCriterion(arrValue.get(i));
					}
					o = Restrictions.or(arrCE);
				}
			}
		}

		SelfLogger.outputParam(o);
		return (Criterion) o;
	}

	/**
	 * @param classEntity
	 *            实体Class
	 * @param param
	 *            条件参数
	 * @return
	 * @Discription: 获取对象
	 */
	public Object getDBEntity(Class classEntity, ParameterEntity param) {
		// Applies one condition and returns the first matching row, or null when none matches. No
		// order is set, so with several matches the database decides which row comes first.
		SelfLogger.inputParam(classEntity, param);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			listReturn = criteria.add(getCriterion(param)).list();
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		Object o = null;
		if (listReturn != null && listReturn.size() > 0) {
			o = listReturn.get(0);
		}

		SelfLogger.outputParam(o);
		return o;
	}

	/**
	 * @param entityValue
	 * @Discription: 删除对象
	 */
	public void deleteEntity(Object entityValue) {
		// delete removes the given entity's row inside its own transaction.
		SelfLogger.inputParam(entityValue);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.delete(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}
	}

	/**
	 * @param Sqls
	 * @Discription: 执行
	 */
	public int executeSql(String... Sqls) {
		// Statements run in array order inside one transaction, so a failure in any of them rolls
		// back the earlier ones of the same call. Calling it with no statements commits an empty
		// transaction.
		SelfLogger.inputParam((Object[]) Sqls);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			for (int i = 0; i < Sqls.length; i++) {
				String sQuery = Sqls[i];
				Query queryObject = session.createSQLQuery(sQuery);
				queryObject.executeUpdate();
			}
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		int returns = 0;
		SelfLogger.outputParam(0);
		return returns;
	}

	/**
	 * @param classEntity
	 * @param objPrimaryValue
	 * @Discription: 删除对象
	 */
	public void deleteEntity(Class classEntity, Object objPrimaryValue) {
		// Loads the row by primary key first and deletes it only if found, so a missing key is a
		// silent no-op. objPrimaryValue must be Serializable or the cast throws
		// ClassCastException.
		SelfLogger.inputParam(classEntity, objPrimaryValue);
		createSession();
		Transaction tx = session.beginTransaction();
		try {
			Object objValue = session.get(classEntity,
					(Serializable) objPrimaryValue);
			if (objValue != null) {
				session.delete(objValue);
			}
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}
	}

	/**
	 * @param sQuery
	 * @param nFirstResult
	 * @param nMaxResult
	 * @return
	 * @Discription: 根据SQL查询列表
	 */
	public List getList(String sQuery, int nFirstResult, int nMaxResult) {
		// Same paging rules as the criteria version, applied to native SQL rows.
		SelfLogger.inputParam(sQuery, nFirstResult, nMaxResult);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Query queryObject = session.createSQLQuery(sQuery);
			queryObject.setFirstResult(nFirstResult);
			queryObject.setMaxResults(nMaxResult);
			listReturn = queryObject.list();

			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		SelfLogger.inputParam(listReturn);
		return listReturn;
	}

	/**
	 * @return
	 * @Discription: 开启一个事务关联到内部线程变量
	 */
	public Transaction beginTransaction() {
		// Leaves the session open and the transaction active in this instance's field. The
		// flag-true overloads then work inside it until commitTransaction or rollbackTransaction
		// closes the session.
		createSession();
		Transaction tx = session.beginTransaction();

		return tx;
	}

	/**
	 * @param tx
	 * @Discription: 提交一个事务
	 */
	public void commitTransaction(Transaction tx) {
		// tx must come from beginTransaction on this same instance, because closeSession closes
		// that instance's session field.
		tx.commit();
		closeSession();
	}

	/**
	 * @param tx
	 * @Discription: 回滚
	 */
	public void rollbackTransaction(Transaction tx) {
		// Rolls back everything done through the flag-true overloads since beginTransaction, then
		// closes the session.
		tx.rollback();
		closeSession();
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @param sOrder
	 *            排序字段
	 * @return
	 * @Discription: 查询对象列表
	 */
	public List getList(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder) {
		// False delegates to the self-contained overload. True builds the same criteria on the
		// already open session with no commit or close, so beginTransaction must have been called
		// first or session may be null.
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam,
				sOrder);
		List listReturn = null;
		if (!isBeginTransaction) {
			listReturn = getList(classEntity, arrParam, sOrder);
		} else {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0],
						sOrder[i][1]));
			}
			listReturn = criteria.list();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @param sOrder
	 *            排序字段
	 * @param nFirstResult
	 *            首记录
	 * @param nMaxResult
	 *            最大记录数
	 * @return
	 * @Discription: 查询对象列表
	 */
	public List getList(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder,
			int nFirstResult, int nMaxResult) {
		// Paged form of the overload above; same flag rules and same offset and limit meaning.
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam,
				sOrder, nFirstResult, nMaxResult);
		List listReturn = null;
		if (!isBeginTransaction) {
			listReturn = getList(classEntity, arrParam, sOrder, nFirstResult,
					nMaxResult);
		} else {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0],
						sOrder[i][1]));
			}
			criteria.setFirstResult(nFirstResult);
			criteria.setMaxResults(nMaxResult);
			listReturn = criteria.list();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param sQuery
	 * @param nFirstResult
	 * @param nMaxResult
	 * @return
	 * @Discription: 根据SQL查询列表
	 */
	public List getList(boolean isBeginTransaction, String sQuery,
			int nFirstResult, int nMaxResult) {
		// With the flag true, the native SQL runs on the open session and its transaction is left
		// to the caller to commit or roll back.
		SelfLogger.inputParam(isBeginTransaction, sQuery, nFirstResult,
				nMaxResult);
		List listReturn;
		if (!isBeginTransaction) {
			listReturn = getList(sQuery, nFirstResult, nMaxResult);
		} else {
			Query queryObject = session.createSQLQuery(sQuery);
			queryObject.setFirstResult(nFirstResult);
			queryObject.setMaxResults(nMaxResult);
			listReturn = queryObject.list();
		}

		SelfLogger.inputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param sQuery
	 * @return
	 * @Discription: 根据SQL查询列表
	 */
	public List getList(boolean isBeginTransaction, String sQuery) {
		// Unpaged native SQL form with the same flag rules.
		SelfLogger.inputParam(isBeginTransaction, sQuery);
		List listReturn;
		if (!isBeginTransaction) {
			listReturn = getList(sQuery);
		} else {
			Query queryObject = session.createSQLQuery(sQuery);
			listReturn = queryObject.list();
		}

		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param entityValue
	 * @Discription: 保存或更新Entity
	 */
	public void saveOrUpdateEntity(boolean isBeginTransaction,
			Object entityValue) {
		// With the flag true, the change is only queued in the open session's transaction. It
		// reaches the database when the caller commits and is discarded on rollback.
		SelfLogger.inputParam(isBeginTransaction, entityValue);
		if (!isBeginTransaction) {
			saveOrUpdateEntity(entityValue);
		} else {
			session.saveOrUpdate(entityValue);
		}
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param entityValue
	 * @Discription: 保存Entity
	 */
	public void saveEntity(boolean isBeginTransaction, Object entityValue) {
		// Same flag rules as saveOrUpdateEntity; true defers the insert to the caller's
		// transaction.
		SelfLogger.inputParam(isBeginTransaction, entityValue);
		if (!isBeginTransaction) {
			saveEntity(entityValue);
		} else {
			session.save(entityValue);
		}
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param entityValue
	 * @Discription: 删除对象
	 */
	public void deleteEntity(boolean isBeginTransaction, Object entityValue) {
		// With the flag true, the delete becomes final only when the caller commits.
		SelfLogger.inputParam(isBeginTransaction, entityValue);
		if (!isBeginTransaction) {
			deleteEntity(entityValue);
		} else {
			session.delete(entityValue);
		}
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param classEntity
	 * @param objPrimaryValue
	 * @Discription: 删除对象
	 */
	public void deleteEntity(boolean isBeginTransaction, Class classEntity,
			Object objPrimaryValue) {
		// True loads by key and deletes on the open session; a missing key does nothing, as in the
		// self-contained form.
		SelfLogger.inputParam(isBeginTransaction, classEntity, objPrimaryValue);
		if (!isBeginTransaction) {
			deleteEntity(classEntity, objPrimaryValue);
		} else {
			Object objValue = session.get(classEntity,
					(Serializable) objPrimaryValue);
			if (objValue != null) {
				session.delete(objValue);
			}
		}
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param entityValue
	 * @Discription: 更新Entity
	 */
	public void updateEntity(boolean isBeginTransaction, Object entityValue) {
		// Same flag rules; true queues the update in the caller's transaction.
		SelfLogger.inputParam(entityValue);
		if (!isBeginTransaction) {
			updateEntity(entityValue);
		} else {
			session.update(entityValue);
		}
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param classEntity
	 *            实体Class
	 * @param param
	 *            条件参数
	 * @return
	 * @Discription: 获取对象
	 */
	public Object getDBEntity(boolean isBeginTransaction, Class classEntity,
			ParameterEntity param) {
		// True runs the single-condition lookup on the open session and returns the first row or
		// null.
		SelfLogger.inputParam(isBeginTransaction, classEntity, param);
		Object o = null;
		if (!isBeginTransaction) {
			o = getDBEntity(classEntity, param);
		} else {
			Criteria criteria = session.createCriteria(classEntity);
			List listReturn = criteria.add(getCriterion(param)).list();

			if (listReturn != null && listReturn.size() > 0) {
				o = listReturn.get(0);
			}
		}

		SelfLogger.outputParam(o);
		return o;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param Sqls
	 * @Discription: 执行
	 */
	public int executeSql(boolean isBeginTransaction, String... Sqls) {
		// With the flag true, statements share the caller's transaction, so a later
		// rollbackTransaction also undoes them.
		SelfLogger.inputParam(isBeginTransaction, (Object[]) Sqls);
		if (!isBeginTransaction) {
			executeSql(Sqls);
		} else {
			for (int i = 0; i < Sqls.length; i++) {
				String sQuery = Sqls[i];
				Query queryObject = session.createSQLQuery(sQuery);
				queryObject.executeUpdate();
			}
		}

		int returns = 0;
		SelfLogger.outputParam(0);
		return returns;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @return
	 * @Discription: 获取对象
	 */
	public Object getDBEntity(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam) {
		// Multi-condition lookup; the conditions are ANDed, and only the first row, or null, is
		// returned.
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam);
		Object o = null;
		if (!isBeginTransaction) {
			o = getDBEntity(classEntity, arrParam);
		} else {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			List listReturn = criteria.list();

			if (listReturn != null && listReturn.size() > 0) {
				o = listReturn.get(0);
			}
		}

		SelfLogger.outputParam(o);
		return o;
	}

	/**
	 * @param classEntity
	 *            实体Class
	 * @param arrParam
	 *            条件参数
	 * @return
	 * @Discription: 获取对象
	 */
	public Object getDBEntity(Class classEntity,
			ArrayList<ParameterEntity> arrParam) {
		// Like getDBEntity with one condition, but every ParameterEntity in the list is ANDed in;
		// a null or empty list matches every row and returns the first.
		SelfLogger.inputParam(classEntity, arrParam);
		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
			listReturn = criteria.list();
			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		Object o = null;
		if (listReturn != null && listReturn.size() > 0) {
			o = listReturn.get(0);
		}

		SelfLogger.outputParam(o);
		return o;
	}

	/**
	 * @param Sql
	 *            HQL查询语句
	 * @return
	 * @Discription: 执行Query HQl语句查询
	 */
	public Object getUniqueResult(String Sql) {
		SelfLogger.inputParam(Sql);
		createSession();
		Transaction tx = session.beginTransaction();
		Object objReturn;
		try {
			// createQuery parses HQL against mapped entities, unlike the native SQL getList forms.
			// uniqueResult returns null for no row and throws NonUniqueResultException for more
			// than one, so a query such as "select count(*) from Entity" suits it.
			Query queryObject = session.createQuery(Sql);
			objReturn = queryObject.uniqueResult();

			tx.commit();
		} catch (RuntimeException e) {
			rollbackSession(tx);
			throw e;
		} finally {
			closeSession();
		}

		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	/**
	 * @param isBeginTransaction
	 *            true启动Session事务/false取初始化自身的Session
	 * @param Sql
	 *            HQL查询语句
	 * @return 返回值
	 */
	public Object getUniqueResult(boolean isBeginTransaction, String Sql) {
		// True runs the HQL on the open session inside the caller's transaction; false runs it in
		// a self-contained transaction.
		SelfLogger.inputParam(isBeginTransaction, Sql);
		Object objReturn = null;
		if (!isBeginTransaction) {
			objReturn = getUniqueResult(Sql);
		} else {
			Query queryObject = session.createQuery(Sql);
			objReturn = queryObject.uniqueResult();
		}

		SelfLogger.outputParam(objReturn);
		return objReturn;
	}
}
